/*
 * Declares the callbacks that report BLE data, signal strength, connection state and scan state.
 */
package com.veltedor.lib.bluetooth;

import java.util.Map;

public abstract interface BleCallback {

	void onDataReceived(Map<String ,Object> data);

	void onRssiChanged(int rssi);

	void onConnectionChanged(boolean connected);

	void onScanChanged(boolean scanning);
	
}
