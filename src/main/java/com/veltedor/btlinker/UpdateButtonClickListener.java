/*
 * Runs the update check on the main thread after relaxing StrictMode, and reports when nothing
 * newer exists. A found update is left to UpdateManager.
 */
package com.veltedor.btlinker;

import android.os.StrictMode;
import android.view.View;
import android.widget.Toast;

import com.xinruizhi.btlinker.R;
import com.veltedor.lib.update.UpdateManager;

/**
 * Checks the server for a newer app, as About's check does: a newer one is offered for download,
 * otherwise the app is the latest.
 */
class UpdateButtonClickListener implements View.OnClickListener {
	final UpdateActivity activity;

	UpdateButtonClickListener(UpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The check reads the server on this thread, as About's UpdateCheckTask does.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
		// True means UpdateManager found a newer version and handles the offer itself; false shows
		// the latest-version toast.
		if (!new UpdateManager(activity).checkForUpdate()) {
			Toast.makeText(activity.getApplicationContext(), R.string.latest_version,
					Toast.LENGTH_SHORT).show();
		}
	}
}
