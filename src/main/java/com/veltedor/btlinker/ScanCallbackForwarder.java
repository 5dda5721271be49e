/*
 * Forwards each LE scan result, as a DeviceFoundTask carrying the device and RSSI, to the
 * activity's UI thread; the scan record is ignored.
 */
package com.veltedor.btlinker;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

class ScanCallbackForwarder implements BluetoothAdapter.LeScanCallback
{

	final DeviceScanActivity activity;

	ScanCallbackForwarder(DeviceScanActivity _activity)
	{
		activity = _activity;
	}

	@Override
	public void onLeScan(final BluetoothDevice device, final int rssi,
			final byte[] scanRecord)
	{
		activity.runOnUiThread(new DeviceFoundTask(this, device, rssi));
	}

}
