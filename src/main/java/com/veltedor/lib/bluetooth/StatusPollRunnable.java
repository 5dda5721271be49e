/*
 * Every 2 s, requests the remote RSSI while connected, or else reports 1000, then reposts pollTask
 * on mainHandler.
 */
package com.veltedor.lib.bluetooth;

final class StatusPollRunnable implements Runnable {
	@Override
	public final void run() {
		if (ReceiveDeviceDataService.bleConnected) {
			BleCommandSender.service.readRemoteRssi();
		} else {
			ReceiveDeviceDataService.apiClient.onRssiChanged(1000);
		}
		ReceiveDeviceDataService.mainHandler.postDelayed(ReceiveDeviceDataService.pollTask, 2000);
	}
}
