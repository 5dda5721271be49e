/*
 * Dialog button handler that leaves the firmware update screen. It stops the activity's timers
 * only while the updater reports an update in progress, then dismisses the dialog, sets the
 * started flag and finishes the activity.
 */
package com.veltedor.views;

import android.content.DialogInterface;

class ExitConfirmListener implements DialogInterface.OnClickListener {
	final FwUpdateActivity activity;

	ExitConfirmListener(FwUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (activity.updater.updating) {
			activity.stopTimers();
		}
		dialog.dismiss();
		activity.started = true;
		activity.finish();
	}
}
