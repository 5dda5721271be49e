/*
 * Stops the refresh indicator on RankingActivity's pullRefreshView by calling onRefreshComplete
 * when run.
 */
package com.veltedor.btlinker;

class RankingStopRunnable implements Runnable {

	final RankingActivity activity;

	RankingStopRunnable(RankingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.pullRefreshView.onRefreshComplete();
	}
}
