/*
 * Checks the updater's inProgress flag when it fires, so a transfer that timed out or ended during
 * the 5 s wait sends nothing. Otherwise it hands over to the activity's refreshProgress.
 */
package com.veltedor.views;

/**
 * The band's first block request, 5 s on: sends the block, unless the update was stopped
 * meanwhile.
 */
class FirstBlockRunnable implements Runnable {
	final FwUpdateActivity activity;

	FirstBlockRunnable(FwUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.updater.inProgress)
			activity.refreshProgress();
	}
}
