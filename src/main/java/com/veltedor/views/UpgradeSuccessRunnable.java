/*
 * Completion step for a firmware update: it stops the activity's timers, shows a long success
 * toast and closes the activity.
 */
package com.veltedor.views;

import android.widget.Toast;

class UpgradeSuccessRunnable implements Runnable {
	final FwUpdateActivity activity;

	UpgradeSuccessRunnable(FwUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.updater.getProgressText();
		activity.stopTimers();
		// The toast is built on the application context, so it stays on screen after finish closes
		// the activity.
		Toast.makeText(activity.getApplication(), "升级成功", Toast.LENGTH_LONG).show();
		activity.finish();
	}
}
