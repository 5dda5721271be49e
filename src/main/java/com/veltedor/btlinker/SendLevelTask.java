package com.veltedor.btlinker;

/**
 * Slides the UV indicator from where it stands (pendingState) to the scale value of the newest
 * reading, 8 steps every 16 ms. A newer task takes over, and this one stops.
 */
class SendLevelTask implements Runnable {

	static volatile SendLevelTask current;

	final Ultraviolet activity;

	private final int level;

	SendLevelTask(Ultraviolet activity, int level) {
		this.activity = activity;
		this.level = level;
	}

	@Override
	public void run() {
		current = this;
		while (current == this && activity.pendingState != level) {
			activity.pendingState += Math.max(-8, Math.min(8, level - activity.pendingState));
			activity.handler.obtainMessage(0, activity.pendingState, 0).sendToTarget();
			try {
				Thread.sleep(16);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
