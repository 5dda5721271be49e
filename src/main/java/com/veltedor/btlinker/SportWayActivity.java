/*
 * Shows a full-width bottom dialog with a wheel of sport types. The wheel is filled through
 * SportWayAdapter from the labels array, which holds only Walking, and the header text starts as
 * Walking. SportWayWheelListener reacts when a fling on the wheel ends. The OK and cancel buttons
 * are handled by SportWayConfirmListener and SportWayCloseListener, and the back key closes the
 * activity.
 */
package com.veltedor.btlinker;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.xinruizhi.btlinker.R;
import com.veltedor.wheel.OnEndFlingListener;
import com.veltedor.wheel.WheelView;

import java.util.ArrayList;

public class SportWayActivity extends BaseActivity {
	int selectedLabelResId;
	String selectedWay;
	ArrayList items = new ArrayList();
	TextView wayView = null;
	WheelView wheelView = null;
	int initialIndex = 0;
	int scrollIndex = 0;
	private Button okButton, cancelButton;
	/**
	 * Built during field initialisation, before onCreate, and given the activity so it can report
	 * back when a fling ends.
	 */
	private OnEndFlingListener scrollListener = new SportWayWheelListener(this);
	private final int[] labels = new int[] { R.string.Walking};
	
	private void populateWheel() {
		// Adds one SportWayItem per label, passing the item's index, its string id and a flag that
		// is true only for index 4. With a single label, that flag is false.
		for (int i = 0; i < labels.length; ++i)
			items.add(new SportWayItem(this, i, labels[i], (i == 4)));

		// Set the items to the adapter
		((SportWayAdapter) wheelView.getAdapter()).setItems(items);
		// The adapter must already be set, as onCreate does before calling this method, or the
		// cast-and-call above throws. Position 4 is selected regardless of how many items were
		// added.
		wheelView.setSelection(4);
	}
	
	

	/**
	 * Records the chosen label's string id only when it changes.
	 */
	void setSelectedLabel(int labelResId) {
		if (labelResId != selectedLabelResId) {
			selectedLabelResId = labelResId;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(R.layout.wheel_sportway,
				null);
		Dialog dialog = new Dialog(this, R.style.MyDialogStyleBottom);
		dialog.setContentView(view);
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		Display d = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = dialog.getWindow()
				.getAttributes();

		p.width = d.getWidth();
		
		dialog.getWindow().setAttributes(p);
		
		// Initialize data members
		wayView = (TextView) view.findViewById(R.id.sel_date);

		// Initialize wheel
		wheelView = (WheelView) view.findViewById(R.id.wheel_month);
		// The listener and adapter are attached before populateWheel, because that method reads
		// the adapter back from the wheel.
		wheelView.setOnEndFlingListener(scrollListener);
		wheelView.setSoundEffectsEnabled(true);
		wheelView.setAdapter(new SportWayAdapter(this, this));
		populateWheel();
		wayView.setText(getResources().getString(R.string.Walking));
		
		okButton = (Button) view.findViewById(R.id.btn_ok);
		okButton.setOnClickListener(new SportWayConfirmListener(this));
		cancelButton = (Button) view.findViewById(R.id.btn_cencel);
		cancelButton.setOnClickListener(new SportWayCloseListener(this));
	}

	/**
	 * Listen for key events.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back finishes the activity and reports the key as handled; all other keys go to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Handle the back button.
			finish();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	

}
