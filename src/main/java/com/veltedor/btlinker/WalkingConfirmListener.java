/*
 * Click handler that stores the walking step length picked in WheelWalkingActivity, saves the user
 * info and closes the activity.
 */
package com.veltedor.btlinker;

import android.view.View;
import android.view.View.OnClickListener;

class WalkingConfirmListener implements OnClickListener {

	final WheelWalkingActivity activity;

	WalkingConfirmListener(WheelWalkingActivity wheelWalkingActivity) {
		this.activity = wheelWalkingActivity;
	}

	@Override
	public void onClick(View v) {
		
		
		// label is null or empty until a fling sets it, so "50" is used instead.
		if(activity.label == null || activity.label.equals("")){
			UserPreferences.walkingStepLen = "50";
		}else{
			UserPreferences.walkingStepLen = activity.label;
		}
		
		UserPreferences.saveUserInfo();
		activity.finish();
	}

}
