/*
 * Click handler for an AboutActivity view that starts WheelSettingsActivity, passing the string
 * extra "choose" with the value "update".
 */
package com.veltedor.btlinker;

import android.content.Intent;
import android.view.View;

class UpdateWheelClickListener implements View.OnClickListener {

	final AboutActivity activity;

	UpdateWheelClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, WheelSettingsActivity.class);
		intent.putExtra("choose", "update");
		activity.startActivity(intent);
	}
}
