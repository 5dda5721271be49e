/*
 * Runnable for the Ultraviolet screen's pull-down refresh.
 */
package com.veltedor.btlinker;

/**
 * A pull down on the UV screen only ends the refresh indicator.
 */
class UvHeaderRefreshRunnable implements Runnable {

	final Ultraviolet activity;

	UvHeaderRefreshRunnable(Ultraviolet activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The check skips the call while refreshView is not set.
		if (activity.refreshView != null) {
			activity.refreshView.onRefreshComplete();
		}
	}
}
