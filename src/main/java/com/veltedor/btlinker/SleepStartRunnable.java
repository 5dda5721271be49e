/*
 * Starts a sleep data load: it marks SleepDataActivity as needing a refresh, resets loadState to
 * 0, then asks the device service for sleep data.
 */
package com.veltedor.btlinker;

import com.veltedor.lib.bluetooth.ReceiveDeviceDataService;

class SleepStartRunnable implements Runnable {

	final SleepDataActivity activity;

	SleepStartRunnable(SleepDataActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.needsRefresh = true;
		activity.loadState = 0;
		ReceiveDeviceDataService.requestSleep();
	}
}
