/*
 * Starts WheelSettingsActivity from SettingActivity for one setting; SettingRemindWayClickListener
 * does the same with another key.
 */
package com.veltedor.btlinker;

import android.content.Intent;
import android.view.View;

/**
 * Opens the wheel picker with activity.speechKey as the "choose" extra, which selects what the
 * picker edits.
 */
class SettingKeyFunctionClickListener implements View.OnClickListener {

	final SettingActivity activity;

	SettingKeyFunctionClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, WheelSettingsActivity.class);
		// speechKey is read at click time, so the picker gets its current value.
		intent.putExtra("choose", activity.speechKey);
		activity.startActivity(intent);
	}
}
