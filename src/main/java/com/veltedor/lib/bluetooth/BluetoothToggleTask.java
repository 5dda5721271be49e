package com.veltedor.lib.bluetooth;

/**
 * Runs after a forced disable. The reconnect task is removed before reposting, so only one
 * reconnect stays pending, 15 s out.
 */
final class BluetoothToggleTask implements Runnable {

	@Override
	public final void run() {
		BluetoothController.enableAdapter();
		BluetoothController.scanHandler.postDelayed(
				BluetoothController.scanStopTask, 10 * 1000);
		ReceiveDeviceDataService.bluetoothOn = true;
		ReceiveDeviceDataService.reconnector.handler
				.removeCallbacks(ReceiveDeviceDataService.reconnector.reconnectTask);
		ReceiveDeviceDataService.reconnector.handler.postDelayed(
				ReceiveDeviceDataService.reconnector.reconnectTask, 15 * 1000);
	}
}
