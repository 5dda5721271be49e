/*
 * Opens SportsRealTime and finishes SportsActivity, so going back from the real-time screen does
 * not return to this one.
 */
package com.veltedor.btlinker;

import android.content.Intent;
import android.view.View;

class SportsRealTimeOpenListener implements View.OnClickListener {

	final SportsActivity activity;

	SportsRealTimeOpenListener(SportsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, SportsRealTime.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
