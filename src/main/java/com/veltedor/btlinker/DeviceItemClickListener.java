/*
 * Turns a tap on a grid entry into a connection attempt. It stops any running scan and records the
 * device's address and name in UserPreferences. It then opens Loading, asks BleCommandSender to
 * connect and arms the 20-second timeoutTask.
 */
package com.veltedor.btlinker;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.veltedor.lib.bluetooth.BleCommandSender;
import com.veltedor.lib.bluetooth.ReceiveDeviceDataService;

class DeviceItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final DeviceScanActivity scanActivity;

    DeviceItemClickListener(DeviceScanActivity activity) {
	scanActivity = activity;
    }

    public void onItemClick(AdapterView parent, View view, int position,
	    long id) {
	BluetoothDevice device = scanActivity.deviceAdapter
		.getDevice(position);
	if (device == null) {
	    Log.i("xju", "device is null ");
	    return;
	}
	// The scan is stopped before connecting, and its pending stop task is removed, so that task
	// cannot fire after the switch.
	if (scanActivity.scanning) {
	    scanActivity.bluetoothAdapter
		    .stopLeScan(scanActivity.leScanCallback);
	    scanActivity.scanning = false;
	    scanActivity.stopScanHandler
		    .removeCallbacks(scanActivity.stopScanTask);
	}
	scanActivity.scanAllowed = false;
	BleCommandSender.needRebind = true;
	// A band picked here is wanted: the service reconnects it again after an unbind stopped that.
	ReceiveDeviceDataService.enabled = true;
	// This address becomes the one DeviceListAdapter marks as Connected and the one ScanCycleTask
	// reconnects to.
	UserPreferences.macAddress = device
		.getAddress();
	UserPreferences.deviceName = device.getName();
	Intent intent = new Intent(scanActivity, Loading.class);
	scanActivity.startActivity(intent);
	BleCommandSender.connect(device.getAddress());
	scanActivity.timeoutHandler.postDelayed(
			scanActivity.timeoutTask, 20000L);
    }
}
