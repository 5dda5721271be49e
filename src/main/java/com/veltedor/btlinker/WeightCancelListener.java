package com.veltedor.btlinker;

import android.view.View;
import android.view.View.OnClickListener;

class WeightCancelListener implements OnClickListener {

	final WheelWeightActivity activity;

	WeightCancelListener(WheelWeightActivity wheelWeightActivity) {
		this.activity = wheelWeightActivity;
	}

	@Override
	public void onClick(View v) {
		
		// Closes without touching UserPreferences, so the previous weight stays.
		activity.finish();
	}

}
