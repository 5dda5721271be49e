/*
 * Click handler that stores the step length picked in WheelRunningActivity, saves the user info
 * and closes the activity.
 */
package com.veltedor.btlinker;

import android.view.View;
import android.view.View.OnClickListener;

class RunningConfirmListener implements OnClickListener {

	final WheelRunningActivity activity;

	RunningConfirmListener(WheelRunningActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		// label is null or empty until a fling sets it, so "70" is the fallback.
		if(activity.label == null || activity.label.equals("")){
			UserPreferences.runningStepLen = "70";
		}else{
			UserPreferences.runningStepLen = activity.label;
		}
		
		UserPreferences.saveUserInfo();
		activity.finish();
	}

}
