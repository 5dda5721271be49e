package com.veltedor.btlinker;

import android.view.View;

/**
 * Closes without saving, so UserPreferences.sportWay is left unchanged.
 */
class SportWayCloseListener implements View.OnClickListener {

	final SportWayActivity activity;

	SportWayCloseListener(SportWayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
