package com.veltedor.btlinker;

/**
 * Only ends the refresh indicator. No data is reloaded.
 */
class DietSearchLoadTask implements Runnable {
    final DietSearchActivity dietActivity;

    DietSearchLoadTask(DietSearchActivity dietsearchactivity) {
	dietActivity = dietsearchactivity;
    }

    public void run() {
	dietActivity.pullRefreshView.onRefreshComplete();
    }
}
