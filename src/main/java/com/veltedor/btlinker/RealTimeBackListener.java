/*
 * Back button handler for SportsRealTime that calls onBackPressed, so it behaves like the system
 * back key.
 */
package com.veltedor.btlinker;

import android.view.View;

class RealTimeBackListener implements View.OnClickListener {

	final SportsRealTime activity;

	RealTimeBackListener(SportsRealTime activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.onBackPressed();
	}
}
