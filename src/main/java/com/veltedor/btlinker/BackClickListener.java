package com.veltedor.btlinker;

import android.view.View;

/**
 * Routes the on-screen back control through the normal back-key path.
 */
class BackClickListener implements android.view.View.OnClickListener {
    final DeviceScanActivity scanActivity;

    BackClickListener(DeviceScanActivity devicescanactivity) {
	scanActivity = devicescanactivity;
    }

    public void onClick(View view) {
	scanActivity.onBackPressed();
    }
}
