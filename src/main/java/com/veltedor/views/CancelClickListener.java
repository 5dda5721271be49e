/*
 * Click handler that stops the firmware update activity's timers and then closes that activity.
 */
package com.veltedor.views;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final FwUpdateActivity activity;

	CancelClickListener(FwUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.stopTimers();
		activity.finish();
	}
}
