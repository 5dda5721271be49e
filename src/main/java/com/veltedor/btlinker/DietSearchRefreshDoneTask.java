/*
 * Runnable holding DietSearchActivity that calls onRefreshComplete on its pullRefreshView when
 * run.
 */
package com.veltedor.btlinker;

/**
 * Only ends the refresh indicator. No data is reloaded.
 */
class DietSearchRefreshDoneTask implements Runnable {
    final DietSearchActivity dietActivity;

    DietSearchRefreshDoneTask(DietSearchActivity activity) {
	dietActivity = activity;
    }

    public void run() {
	dietActivity.pullRefreshView.onRefreshComplete();
    }
}
