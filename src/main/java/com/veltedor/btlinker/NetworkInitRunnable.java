/*
 * Loads the version list on a worker thread when a network is available, storing a new loader and
 * the loaded list on the main screen.
 */
package com.veltedor.btlinker;

import android.widget.Toast;

import com.xinruizhi.btlinker.R;
import com.veltedor.location.VersionListLoader;
import com.veltedor.util.AppUtils;

class NetworkInitRunnable implements Runnable {
	final MainActivity activity;

	NetworkInitRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Every exception is swallowed, so on failure versionList keeps its previous value.
		try {
			if (AppUtils.isNetworkAvailable(activity.getApplicationContext())) {
				activity.responseData = new VersionListLoader();
				activity.versionList = VersionListLoader.load();
			} else Toast.makeText(
				activity.getApplicationContext(), R.string.Internet,
				Toast.LENGTH_SHORT).show();
		} catch (Exception ex) {
		}
	}
}
