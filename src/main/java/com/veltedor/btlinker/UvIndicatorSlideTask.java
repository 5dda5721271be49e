/*
 * A worker loop that walks Ultraviolet.indicatorPosition toward a target and posts each step to
 * the activity's handler.
 */
package com.veltedor.btlinker;

/**
 * Slides the UV indicator from where it stands (indicatorPosition) to the scale value of the newest
 * reading, 8 steps every 16 ms. A newer task takes over, and this one stops.
 */
class UvIndicatorSlideTask implements Runnable {

	/**
	 * The most recently started task. Each loop step compares itself with this field, so starting
	 * a new task stops an older one after its current step.
	 */
	static volatile UvIndicatorSlideTask current;

	final Ultraviolet activity;

	private final int level;

	UvIndicatorSlideTask(Ultraviolet activity, int level) {
		this.activity = activity;
		this.level = level;
	}

	@Override
	public void run() {
		current = this;
		while (current == this && activity.indicatorPosition != level) {
			// Moves at most 8 toward level: from 0 to 20 the steps are 8, 16, 20, each sent as
			// arg1.
			activity.indicatorPosition += Math.max(-8, Math.min(8, level - activity.indicatorPosition));
			activity.handler.obtainMessage(0, activity.indicatorPosition, 0).sendToTarget();
			try {
				Thread.sleep(16);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
