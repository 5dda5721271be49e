/*
 * Shows a full-width bottom dialog with one cyclic wheel of calorie values from 200 to 5000 in
 * steps of 100, plus confirm and close buttons. onCreate inflates and sizes the dialog, attaches
 * the fling listener and the adapter, and only then calls populateWheel, which needs the adapter
 * already set. setSelectedCalories keeps the chosen value in selectedCalories, and the back key
 * finishes the activity.
 */
package com.veltedor.btlinker;

import android.app.Activity;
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
 * 卡路里滚轮控件
 * 
 */
public class WheelCaloriesActivity extends Activity {
	
	String label;
	int selectedCalories;
	/**
	 * Holds the CaloriesItem objects that populateWheel builds and hands to the adapter.
	 */
	ArrayList calorieItems = new ArrayList();
	TextView valueText = null;
	WheelView calorieWheel = null;
	private Button okButton ;
	private Button cancelButton ;
	
	private void populateWheel() {
		// The loop runs 200, 300, … 5000, which is 49 items, because 5100 is excluded by the
		// strict bound.
		for (int i = 200; i < 5100; i=i+100) {
			calorieItems.add(new CaloriesItem(this, i, i, i ==  3));
		}

		((CaloriesAdapter) calorieWheel.getAdapter()).setItems(calorieItems);
		// Position 3 is the fourth item, value 200 + 3 × 100 = 500.
		calorieWheel.setSelection(3);
		calorieWheel.setScrollCycle(true);
	}

	/**
	 * Instance field initializers run when the object is built, before onCreate, so the listener
	 * exists when the wheel is wired.
	 */
	private OnEndFlingListener flingListener = new CaloriesPickerListener(this);
	
	final void setSelectedCalories(int num) {
		// Storing the same value again changes nothing.
		if (num != selectedCalories) {
			selectedCalories = num;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater inflater = LayoutInflater.from(this);
		View vv = inflater.inflate(R.layout.wheel_sportway, null);

		Dialog dialog = new Dialog(WheelCaloriesActivity.this, R.style.MyDialogStyleBottom);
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

		// The attributes are read from the already shown window and written back, so the
		// full-screen width applies to the visible dialog.
		dialog.getWindow().setAttributes(p);

		valueText = (TextView) vv.findViewById(R.id.sel_date);
		calorieWheel = (WheelView) vv.findViewById(R.id.wheel_month);

		calorieWheel.setOnEndFlingListener(flingListener);

		calorieWheel.setSoundEffectsEnabled(true);
		// The adapter must be in place before populateWheel, which casts getAdapter() to
		// CaloriesAdapter.
		calorieWheel.setAdapter(new CaloriesAdapter(WheelCaloriesActivity.this, this));

		populateWheel();

		okButton = (Button) vv.findViewById(R.id.btn_ok);
		okButton.setOnClickListener(new CaloriesConfirmClickListener(this));
		cancelButton = (Button) vv.findViewById(R.id.btn_cencel);
		cancelButton.setOnClickListener(new CaloriesCloseClickListener(this));
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back finishes the activity and returns true, so the default back handling does not run.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			result = true;
		}else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}


}
