/*
 * Shows a full-width bottom dialog with one cyclic wheel of heights from 40 to 300 in steps of
 * one, plus save and cancel buttons. onCreate builds and sizes the dialog, attaches the fling
 * listener and HeightAdapter, and only then fills the wheel. setSelectedHeight keeps the chosen
 * value in selectedHeight, and the back key finishes the activity.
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

/**
 * 身高滚轮控件
 * 
 */
public class WheelHeightActivity extends BaseActivity {
	
	String label;
	int selectedHeight;
	/**
	 * Holds the HeightItem objects handed to the adapter in populateWheel.
	 */
	ArrayList heightItems = new ArrayList();
	TextView valueText = null;
	WheelView heightWheel = null;
	private Button okButton ;
	private Button cancelButton ;
	
	private void populateWheel() {
		// The loop runs 40 through 300 inclusive, since 301 is excluded, which gives 261 items.
		for (int i = 40; i < 301; i++) {
			heightItems.add(new HeightItem(this, i, i, i ==  130));
		}

		((HeightAdapter) heightWheel.getAdapter()).setItems(heightItems);
		// Position 130 holds the item with value 40 + 130 = 170.
		heightWheel.setSelection(130);
		heightWheel.setScrollCycle(true);
	}

	/**
	 * Created when the object is built, before onCreate wires it to the wheel.
	 */
	private OnEndFlingListener flingListener = new HeightWheelListener(this);
	
	void setSelectedHeight(int num) {
		// Repeating the current height leaves the field unchanged.
		if (num != selectedHeight) {
			selectedHeight = num;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater inflater = LayoutInflater.from(this);
		View vv = inflater.inflate(R.layout.wheel_sportway, null);

		Dialog dialog = new Dialog(WheelHeightActivity.this, R.style.MyDialogStyleBottom);
		dialog.setContentView(vv);
		dialog.show();

		// 拉伸
		dialog.setCanceledOnTouchOutside(true); // Sets whether this dialog is
												// canceled when touched outside
												// the window's bounds. If
												// setting to true, the dialog
												// is set to be cancelable if
												// not already set.

		// 设置window属性x
		WindowManager manager = getWindowManager();

		Display display = manager.getDefaultDisplay();
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		p.width = display.getWidth(); // 宽度为屏幕宽度

		// Writing the attributes back applies the full display width to the already shown dialog.
		dialog.getWindow().setAttributes(p);

		valueText = (TextView) vv.findViewById(R.id.sel_date);
		heightWheel = (WheelView) vv.findViewById(R.id.wheel_month);

		heightWheel.setOnEndFlingListener(flingListener);

		heightWheel.setSoundEffectsEnabled(true);
		// The adapter must be set before populateWheel, which casts getAdapter() to HeightAdapter.
		heightWheel.setAdapter(new HeightAdapter(WheelHeightActivity.this, this));

		populateWheel();

		okButton = (Button) vv.findViewById(R.id.btn_ok);
		okButton.setOnClickListener(new HeightSaveClickListener(this));
		cancelButton = (Button) vv.findViewById(R.id.btn_cencel);
		cancelButton.setOnClickListener(new HeightCancelClickListener(this));
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back finishes the activity and returns true so the key is consumed; all other keys go to
		// the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			result = true;
		}else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	

}
