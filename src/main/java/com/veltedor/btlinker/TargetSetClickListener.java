/*
 * Opens TargetSetActivity on top of SettingActivity and, unlike the close listeners, leaves the
 * settings screen open.
 */
package com.veltedor.btlinker;

import android.content.Intent;
import android.view.View;

class TargetSetClickListener implements View.OnClickListener {

	final SettingActivity activity;

	TargetSetClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, TargetSetActivity.class);
		activity.startActivity(intent);
	}
}
