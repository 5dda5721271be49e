/*
 * Retries the link every 5 s by rebinding the BLE service and reposting itself on the service's
 * handler; while the default address is set, it shows a toast and doesn't repeat.
 */
package com.veltedor.lib.bluetooth;

import android.util.Log;
import android.widget.Toast;

import com.veltedor.btlinker.UserPreferences;

final class ReconnectRunnable implements Runnable {
	private ReceiveDeviceDataService service;

	ReconnectRunnable(ReceiveDeviceDataService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		Log.i("xju", "====ReconnectRunnable====");
		if (UserPreferences.macAddress.equals(UserPreferences.defaultMacAddress)) {
			Toast.makeText(service.getApplicationContext(), "Please bind device！", Toast.LENGTH_LONG).show();
		} else {
			// Clears connecting and removes any queued copy first, so only one repeat stays
			// pending.
			if (ReceiveDeviceDataService.connecting) {
				ReceiveDeviceDataService.connecting = false;
				service.handler.removeCallbacks(service.reconnectRunnable);
			}
			BleCommandSender.rebindService();
			service.handler.postDelayed(service.reconnectRunnable, 5000);
		}
	}
}
