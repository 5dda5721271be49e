/*
 * Posted after BluetoothController.toggleAdapter disables the adapter; it re-enables the adapter,
 * resumes scanning 10 s later and reschedules the device reconnect 15 s out.
 */
package com.veltedor.lib.bluetooth;

final class BluetoothToggleTask implements Runnable {

	@Override
	public final void run() {
		BluetoothController.enableAdapter();
		BluetoothController.scanHandler.postDelayed(
				BluetoothController.scanResumeTask, 10 * 1000);
		ReceiveDeviceDataService.bluetoothOn = true;
		// Removing the pending reconnect first keeps only one queued.
		ReceiveDeviceDataService.instance.handler
				.removeCallbacks(ReceiveDeviceDataService.instance.reconnectRunnable);
		ReceiveDeviceDataService.instance.handler.postDelayed(
				ReceiveDeviceDataService.instance.reconnectRunnable, 15 * 1000);
	}
}
