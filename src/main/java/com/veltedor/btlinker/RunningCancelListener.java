package com.veltedor.btlinker;

import android.view.View;
import android.view.View.OnClickListener;

class RunningCancelListener implements OnClickListener {

	final WheelRunningActivity activity;

	RunningCancelListener(WheelRunningActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		// Closes without touching UserPreferences, so the previous step length stays.
		activity.finish();
	}

}
