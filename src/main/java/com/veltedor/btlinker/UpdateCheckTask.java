/*
 * Checks for an update on behalf of AboutActivity. With a network connection it asks
 * UpdateManager, and shows the latest_version toast when checkForUpdate returns false; without a
 * connection it shows the Internet toast. Every path cancels the activity's progressDialog, so
 * that dialog must already exist.
 */
package com.veltedor.btlinker;

import android.os.Build;
import android.os.StrictMode;
import android.widget.Toast;

import com.xinruizhi.btlinker.R;
import com.veltedor.lib.update.UpdateManager;

class UpdateCheckTask implements Runnable {

	final AboutActivity activity;

	UpdateCheckTask(AboutActivity _activity) {
		activity = _activity;
	}

	@Override
	public void run() {
		// Lifts all StrictMode thread checks on the running thread before the network check.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		if (activity.isNetworkConnected()) {
			UpdateManager updateMgr = new UpdateManager(activity);
			if (updateMgr.checkForUpdate()) {
				activity.progressDialog.cancel();
			} else {
				activity.progressDialog.cancel();
				Toast.makeText(activity.getApplicationContext(),
						R.string.latest_version, Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(activity.getApplicationContext(), R.string.Internet,
					Toast.LENGTH_SHORT).show();
			activity.progressDialog.cancel();
		}

	}

}
