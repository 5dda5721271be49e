package com.veltedor.btlinker;

import com.veltedor.lib.util.AppUtils;

/**
 * Blocks clicks first. RankingHandler sets clickEnabled true again when the fetch reports.
 */
class RankingLoadStarter implements Runnable {

	final RankingActivity activity;

	RankingLoadStarter(RankingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.clickEnabled = false;
		if (AppUtils.isNetworkAvailable(activity)) {
			activity.loadThread = new Thread(new RankingFetchTask(activity));
			activity.loadThread.start();
		}
	}
}
