/*
 * Click listener on SettingActivity that starts WheelSettingsActivity for the remind setting.
 */
package com.veltedor.btlinker;

import android.content.Intent;
import android.view.View;

/**
 * Opens the same wheel picker, passing activity.remindKey as the "choose" extra.
 */
class SettingRemindWayClickListener implements View.OnClickListener {

	final SettingActivity activity;

	SettingRemindWayClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, WheelSettingsActivity.class);
		// remindKey is read at click time; this listener and SettingKeyFunctionClickListener
		// differ in nothing but this extra.
		intent.putExtra("choose", activity.remindKey);
		activity.startActivity(intent);
	}
}
