/*
 * Each run re-arms the 20-second timeoutTask, takes the recovery step chosen by retryCount, then
 * increments the count. From the fourth run on, with retryCount at 3 or more, only the timeout is
 * armed.
 */
package com.veltedor.btlinker;

import com.veltedor.lib.bluetooth.BleCommandSender;

class ScanCycleTask implements Runnable {
    final DeviceScanActivity scanActivity;

    ScanCycleTask(DeviceScanActivity activity) {
	scanActivity = activity;
    }

    public void run() {
	scanActivity.timeoutHandler.postDelayed(scanActivity.timeoutTask,
		20000L);
	// each retry escalates: reconnect, rebind, then restart the adapter
	if (scanActivity.retryCount == 0)
	    BleCommandSender.connect(UserPreferences.macAddress);
	else if (scanActivity.retryCount == 1)
	    BleCommandSender.rebindService();
	else if (scanActivity.retryCount == 2) {
	    scanActivity.bluetoothAdapter.disable();
	    try {
		// The disable, sleep and enable steps block whichever thread runs this for 10 seconds.
		Thread.sleep(10000L);
	    } catch (InterruptedException e) {
		e.printStackTrace();
	    }
	    scanActivity.bluetoothAdapter.enable();
	}
	scanActivity.retryCount++;
    }
}
