/*
 * Stops the refresh indicator on SportsActivity's pullRefreshView by calling onRefreshComplete
 * when run.
 */
package com.veltedor.btlinker;

class SportsChartRefreshRunnable implements Runnable {

	final SportsActivity activity;

	SportsChartRefreshRunnable(SportsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.pullRefreshView.onRefreshComplete();
	}
}
