/*
 * Click handler for DeviceScanActivity that calls onBackPressed, so any back handling the activity
 * overrides also applies to this control.
 */
package com.veltedor.btlinker;

import android.view.View;

/**
 * Routes the on-screen back control through the normal back-key path.
 */
class DeviceScanBackClickListener implements android.view.View.OnClickListener {
    final DeviceScanActivity scanActivity;

    DeviceScanBackClickListener(DeviceScanActivity activity) {
	scanActivity = activity;
    }

    public void onClick(View view) {
	scanActivity.onBackPressed();
    }
}
