/*
 * Click handler that asks the firmware update activity to refresh its views by calling
 * updateViews.
 */
package com.veltedor.views;

import android.view.View;

class UpgradeClickListener implements View.OnClickListener {
	final FwUpdateActivity activity;

	UpgradeClickListener(FwUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.updateViews();
	}
}
