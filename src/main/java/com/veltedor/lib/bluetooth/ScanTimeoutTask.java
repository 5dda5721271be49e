/*
 * Removes its own pending post first, so an early run caused by a match is not followed by a
 * second stop 10 s later. It then stops the scan and clears scanEnabled.
 */
package com.veltedor.lib.bluetooth;

/**
 * Ends the scan that ScanResumeTask started.
 */
final class ScanTimeoutTask implements Runnable {

	@Override
	public final void run() {
		BluetoothController.scanTimeoutHandler.removeCallbacks(this);
		BluetoothController.adapter.stopLeScan(BluetoothController.scanCallback);
		BluetoothController.scanEnabled = false;
	}
}
