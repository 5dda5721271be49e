/*
 * Click handler for a SettingActivity view that starts WheelSettingsActivity, passing the string
 * extra "choose" with the value "bells".
 */
package com.veltedor.btlinker;

import android.content.Intent;
import android.view.View;

class BellsWheelClickListener implements View.OnClickListener {

	final SettingActivity activity;

	BellsWheelClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, WheelSettingsActivity.class);
		intent.putExtra("choose", "bells");
		activity.startActivity(intent);
	}
}
