package com.veltedor.btlinker;

import android.view.View;
import android.view.View.OnClickListener;

class WalkingCancelListener implements OnClickListener {

	final WheelWalkingActivity activity;

	WalkingCancelListener(WheelWalkingActivity wheelWalkingActivity) {
		this.activity = wheelWalkingActivity;
	}

	@Override
	public void onClick(View v) {
		
		// Closes without touching UserPreferences, so the previous step length stays.
		activity.finish();
	}

}
