/*
 * Stops the refresh indicator on SleepDataActivity's refreshView by calling onRefreshComplete when
 * run.
 */
package com.veltedor.btlinker;

class SleepChartRefreshRunnable implements Runnable {

	final SleepDataActivity activity;

	SleepChartRefreshRunnable(SleepDataActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshView.onRefreshComplete();
	}
}
