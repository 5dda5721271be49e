/*
 * Confirming a firmware update stores "true" under "isfirmwareupdate" in preferences, then has the
 * main screen schedule an update check with the application context.
 */
package com.veltedor.btlinker;

import android.content.DialogInterface;

import com.veltedor.util.AppUtils;

class FirmwareUpdateConfirmListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	FirmwareUpdateConfirmListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppUtils.putPrefString("isfirmwareupdate", "true", activity.getApplicationContext());
		activity.scheduleUpdateCheck(activity.getApplicationContext());
	}
}
