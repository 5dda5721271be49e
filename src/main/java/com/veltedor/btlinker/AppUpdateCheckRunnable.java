/*
 * Runs the update check on a worker thread and posts the outcome to MainActivity's mainHandler:
 * what 0 when checkForUpdate is true, else 1.
 */
package com.veltedor.btlinker;

import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;

import com.veltedor.lib.update.UpdateManager;

class AppUpdateCheckRunnable implements Runnable {
	final MainActivity activity;

	AppUpdateCheckRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Gives this thread a Looper, which loop() at the end then runs, so run blocks there
		// instead of returning.
		Looper.prepare();
		Message msg = activity.mainHandler.obtainMessage();
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);

		}
		UpdateManager manager = new UpdateManager(activity);
		if (manager.checkForUpdate()) {
			msg.what = 0;
			activity.mainHandler.sendMessage(msg);
		} else {
			msg.what = 1;
			activity.mainHandler.sendMessage(msg);
		}
		Looper.loop();
	}
}
