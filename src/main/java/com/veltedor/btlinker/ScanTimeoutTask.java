/*
 * Gives up on the connection when the timeout fires. It closes ReceiveDeviceDataService's loading
 * screen if one is held and calls sendTime(0). It then sets connectTimedOut and finishes the scan
 * activity.
 */
package com.veltedor.btlinker;

import android.util.Log;

import com.veltedor.lib.bluetooth.BleCommandSender;
import com.veltedor.lib.bluetooth.ReceiveDeviceDataService;

class ScanTimeoutTask implements Runnable {
    final DeviceScanActivity scanActivity;

    ScanTimeoutTask(DeviceScanActivity activity) {
	scanActivity = activity;
    }

    public void run() {
	Log.i("xju", "Timehandler====write====Timehandler");
	if (ReceiveDeviceDataService.loadingView != null)
	    ReceiveDeviceDataService.loadingView.finish();
	BleCommandSender.sendTime(0);
	ReceiveDeviceDataService.connectTimedOut = true;
	scanActivity.finish();
    }
}
