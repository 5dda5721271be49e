/*
 * Saves the wheel's current selection: copies selectedWay into UserPreferences.sportWay, persists
 * it with saveUserInfo, then closes the screen.
 */
package com.veltedor.btlinker;

import android.view.View;

class SportWayConfirmListener implements View.OnClickListener {

	final SportWayActivity activity;

	SportWayConfirmListener(SportWayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		UserPreferences.sportWay = activity.selectedWay;
		UserPreferences.saveUserInfo();
		activity.finish();
	}
}
