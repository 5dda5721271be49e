/*
 * Click handler that stores the weight picked in WheelWeightActivity into UserPreferences.weight,
 * saves the user info and closes the activity.
 */
package com.veltedor.btlinker;

import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

class WeightConfirmListener implements OnClickListener {

	final WheelWeightActivity activity;

	WeightConfirmListener(WheelWeightActivity wheelWeightActivity) {
		this.activity = wheelWeightActivity;
	}

	@Override
	public void onClick(View v) {
		
		Log.d("devlog", "onEndFlingDate="+activity.label);
		
		// label is unset until the first fling, so "50" is stored if the wheel was never moved.
		if(activity.label == null || activity.label.equals("")){
			UserPreferences.weight = "50";
		}else{
			UserPreferences.weight = activity.label;
		}
		
		UserPreferences.saveUserInfo();
		activity.finish();
	}

}
