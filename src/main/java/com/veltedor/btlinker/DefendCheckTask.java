/*
 * Runs on the Timer's own thread and posts message 200 to the main handler, which does the
 * defend-mode alarm check on the handler's thread.
 */
package com.veltedor.btlinker;

import java.util.TimerTask;

class DefendCheckTask extends TimerTask {

	final MainActivity activity;

	DefendCheckTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.mainHandler.sendEmptyMessage(200);
	}
}
