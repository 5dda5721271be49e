/*
 * Opens SleepTips, passing the activity's qualityLevel as the int extra "sleep_state" inside a
 * Bundle.
 */
package com.veltedor.btlinker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class SleepTipsClickListener implements View.OnClickListener {

	final SleepDataActivity activity;

	SleepTipsClickListener(SleepDataActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		Intent data = new Intent(activity, SleepTips.class);
		Bundle extras = new Bundle();
		// qualityLevel is read when the click happens, not when the listener is built.
		extras.putInt("sleep_state", activity.qualityLevel);
		data.putExtras(extras);
		activity.startActivity(data);

	}
}
