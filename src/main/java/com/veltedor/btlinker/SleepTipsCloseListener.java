/*
 * Close button handler that finishes the SleepTips screen it was created with.
 */
package com.veltedor.btlinker;

import android.view.View;

class SleepTipsCloseListener implements View.OnClickListener {

	final SleepTips activity;

	SleepTipsCloseListener(SleepTips tips) {
		this.activity = tips;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
