/*
 * Applies one scan result to DeviceScanActivity. Nameless devices are dropped, and names
 * containing "btl" in any letter case join the grid. Once 9 devices are listed, the scan stops
 * instead.
 */
package com.veltedor.btlinker;

import android.bluetooth.BluetoothDevice;

class DeviceFoundTask implements Runnable {
    final ScanCallbackForwarder scanner;
    private final BluetoothDevice device;
    private final int rssi;

    DeviceFoundTask(ScanCallbackForwarder forwarder, BluetoothDevice device, int rssi) {
	scanner = forwarder;
	this.device = device;
	this.rssi = rssi;
    }

    public void run() {
	if (device != null && device.getName() != null) {
	    // The device that arrives at the limit is not added. Removing stopScanTask keeps the
	    // pending stop from firing later on a scan that has already ended.
	    if (scanner.activity.foundDevices.size() >= 9) {
		scanner.activity.scanning = false;
		scanner.activity.bluetoothAdapter.stopLeScan(scanner.activity.leScanCallback);
		scanner.activity.stopScanHandler.removeCallbacks(scanner.activity.stopScanTask);
		scanner.activity.searchButton.setEnabled(true);
	    } else if (device.getName().toLowerCase().contains("btl")) {
		scanner.activity.deviceAdapter.addDevice(device, rssi);
		scanner.activity.deviceAdapter.notifyDataSetChanged();
	    }
	}
    }
}
