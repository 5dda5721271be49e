/*
 * Holds the one service instance given at construction, so a bound client can call the service's
 * methods directly through getService.
 */
package com.veltedor.lib.bluetooth;

import android.os.Binder;

/**
 * The binder BluetoothLeService hands to its bound clients; it gives them the service itself.
 */
public class LocalBinder extends Binder {
	private final BluetoothLeService service;

	LocalBinder(BluetoothLeService service) {
		this.service = service;
	}

	public BluetoothLeService getService() {
		return service;
	}
}
