/*
 * Timer task that posts code 3 to the activity's uiHandler each time it fires.
 */
package com.veltedor.btlinker;

import java.util.TimerTask;

class HeartRateTickTask extends TimerTask {

	final HearRateActivity activity;

	HeartRateTickTask(HearRateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.uiHandler.sendEmptyMessage(3);
	}
}
