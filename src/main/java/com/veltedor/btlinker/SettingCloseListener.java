/*
 * Close button handler that finishes SettingActivity and does nothing else on click.
 */
package com.veltedor.btlinker;

import android.view.View;

class SettingCloseListener implements View.OnClickListener {

	final SettingActivity activity;

	SettingCloseListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
