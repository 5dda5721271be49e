/*
 * Changes a view, so it must run on the UI thread; ImageLoadRunnable posts it with runOnUiThread
 * once the image is in memory.
 */
package com.veltedor.update;

import android.app.Activity;

import com.xinruizhi.btlinker.R;

/** Enables the update screen's start button. */
class StartEnableRunnable implements Runnable {
	final Activity activity;

	StartEnableRunnable(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.findViewById(R.id.btn_start).setEnabled(true);
	}
}
