/*
 * Steps SportsActivity's round progress bar up by 3 every 50 ms until it passes target, then
 * resets shownProgress to 0.
 */
package com.veltedor.btlinker;

class ProgressRunnable implements Runnable {

	private final int target;
	final SportsActivity activity;

	ProgressRunnable(SportsActivity activity, int target) {
		this.activity = activity;
		this.target = target;
	}

	@Override
	public void run() {
		// With target 10, starting from 0, the bar shows 3, 6, 9 and then 12, and stops there.
		while (activity.shownProgress <= target) {
			activity.shownProgress += 3;
			activity.roundProgressBar.setProgress(activity.shownProgress);
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		activity.shownProgress = 0;
	}
}
