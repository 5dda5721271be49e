/*
 * Sets the shared scanEnabled flag and starts a low-energy scan with the shared callback. It also
 * posts the shared timeout task, so the scan ends after 10 s unless a matching device ends it
 * sooner.
 */
package com.veltedor.lib.bluetooth;

/**
 * Posted by BluetoothToggleTask once the adapter is back on: scans for the saved band, and stops
 * the scan 10 s later.
 */
final class ScanResumeTask implements Runnable {

	@Override
	public final void run() {
		BluetoothController.scanEnabled = true;
		BluetoothController.adapter.startLeScan(BluetoothController.scanCallback);
		BluetoothController.scanTimeoutHandler.postDelayed(BluetoothController.scanTimeoutTask, 10 * 1000);
	}
}
