/*
 * Runs a scan while the search button is held. Pressing starts the animated icon, turns scanning
 * on and empties both device lists. Releasing restores the static icon and turns scanning off.
 * Returning false leaves the event for the view.
 */
package com.veltedor.btlinker;

import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.xinruizhi.btlinker.R;

class ScanTouchListener implements android.view.View.OnTouchListener {
    final DeviceScanActivity scanActivity;

    ScanTouchListener(DeviceScanActivity activity) {
	scanActivity = activity;
    }

    public boolean onTouch(View view, MotionEvent event) {
	switch (event.getAction()) {
	default:
	    break;

	case MotionEvent.ACTION_DOWN:
	    scanActivity.searchButton
		    .setImageResource(R.drawable.scanninganimation);
	    ((AnimationDrawable) scanActivity.searchButton
		    .getDrawable()).start();
	    scanActivity.setScanning(true);
	    // Both lists are cleared together because DeviceListAdapter reads them by the same index.
	    scanActivity.deviceRssis.clear();
	    scanActivity.foundDevices.clear();
	    scanActivity.deviceAdapter.notifyDataSetChanged();
	    break;

	case MotionEvent.ACTION_UP:
	    Log.e("wj", "stop");
	    scanActivity.searchButton
		    .setImageResource(R.drawable.research_0);
	    scanActivity.setScanning(false);
	    break;
	}
	return false;
    }
}
