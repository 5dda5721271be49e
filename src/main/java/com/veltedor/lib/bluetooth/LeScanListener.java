/*
 * Compares each scanned device's address with the saved band address. On a match it runs the scan
 * timeout task at once, which ends the scan before its 10 s limit.
 */
package com.veltedor.lib.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.veltedor.btlinker.UserPreferences;

/**
 * Results of the scan after a Bluetooth restart: once the saved band shows, the scan ends.
 */
final class LeScanListener implements BluetoothAdapter.LeScanCallback {

	@Override
	public final void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
		if (device.getAddress().equals(UserPreferences.macAddress)) {
			BluetoothController.scanTimeoutTask.run();
		}
	}
}
