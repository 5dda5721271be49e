/*
 * Pushes the current frameCount and finished flag to the progress bar once, then resets frameCount
 * to 0.
 */
package com.veltedor.btlinker;

class HeartRateSaveTask implements Runnable {

    final HearRateActivity activity;

    HeartRateSaveTask(HearRateActivity activity) {

        this.activity = activity;
    }

    @Override
	public void run() {
		activity.progressBar.setProgress(activity.frameCount, activity.finished);
		activity.frameCount = 0;
	}
}
