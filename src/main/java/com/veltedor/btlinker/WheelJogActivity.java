/*
 * Shows a full-width bottom dialog with one wheel of values 20 to 150 that opens on 60. onCreate
 * builds the dialog, gives the wheel a JogWheelListener and a WheelJogAdapter, fills it, then
 * attaches the OK and cancel listeners. Each of these helpers is built with this activity and can
 * use its package-visible fields and setSelectedValue. The back key finishes the activity.
 */
package com.veltedor.btlinker;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.xinruizhi.btlinker.R;
import com.veltedor.wheel.OnEndFlingListener;
import com.veltedor.wheel.WheelView;

import java.util.ArrayList;

public class WheelJogActivity extends BaseActivity {
	/**
	 * Raw list of WheelJogItem entries, one per value, handed to the adapter in populateWheel.
	 */
	ArrayList items = new ArrayList();
	int selectedValue;
	TextView valueText = null;
	WheelView wheel = null;
	String label;
	private Button okButton, cancelButton;

	private OnEndFlingListener flingListener = new JogWheelListener(this);

	/**
	 * Requires the wheel's adapter to already be a WheelJogAdapter; onCreate sets it first, or the
	 * setItems call fails.
	 */
	private void populateWheel() {
		for (int i = 20; i < 151; i++) {

			// Value and label are both i. Only the item for 60, the row that setSelection(40)
			// shows, starts flagged as selected.
			items.add(new WheelJogItem(this, i, i, i == 60));

		}

		((WheelJogAdapter) wheel.getAdapter()).setItems(items);
		wheel.setSelection(40);
		wheel.setScrollCycle(true);

	}

	/**
	 * Stores the picked value; assigning only on change gives the same result as a plain store.
	 */
	void setSelectedValue(int value) {
		if (value != selectedValue) {
			selectedValue = value;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		View dialogView = LayoutInflater.from(this).inflate(
				R.layout.wheel_sportway, null);
		Dialog dialog = new Dialog(this, R.style.MyDialogStyleBottom);
		dialog.setContentView(dialogView);
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		Display display = getWindowManager().getDefaultDisplay();
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Stretches the dialog to the display width; the changed attributes take effect only once
		// they are set back on the window.
		lp.width = display.getWidth(); // 设置宽度

		dialog.getWindow().setAttributes(lp);
		this.valueText = ((TextView) dialogView.findViewById(R.id.sel_date));
		this.wheel = ((WheelView) dialogView.findViewById(R.id.wheel_month));
		this.wheel.setOnEndFlingListener(this.flingListener);
		this.wheel.setSoundEffectsEnabled(true);
		this.wheel.setAdapter(new WheelJogAdapter(this, this));
		populateWheel();
		okButton = (Button) dialogView.findViewById(R.id.btn_ok);
		okButton.setOnClickListener(new JogSaveClickListener(this));
		cancelButton = (Button) dialogView.findViewById(R.id.btn_cencel);
		cancelButton.setOnClickListener(new JogCancelClickListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}
}
