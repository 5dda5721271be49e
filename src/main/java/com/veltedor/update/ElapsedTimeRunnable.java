/*
 * Reposts itself once a second only while inProgress is true, so clearing that flag stops the
 * ticking at the next run. Each tick adds one second and asks the screen to refresh.
 */
package com.veltedor.update;

/**
 * Counts the transfer's seconds and has the screen show them, every second while it runs.
 */
class ElapsedTimeRunnable implements Runnable {
	final FirmwareUpdater updater;

	ElapsedTimeRunnable(FirmwareUpdater updater) {
		this.updater = updater;
	}

	@Override
	public void run() {
		if (updater.inProgress) {
			updater.elapsedTime++;
			updater.activity.updateViews();
			updater.handler.postDelayed(this, 1000);
		}
	}
}
