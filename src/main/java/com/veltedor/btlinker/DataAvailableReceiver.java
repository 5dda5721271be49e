/*
 * Receives Bluetooth LE broadcasts for the test activity and forwards only data-available intents
 * to it; the connected, disconnected and services-discovered actions reach branches that do
 * nothing.
 */
package com.veltedor.btlinker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class DataAvailableReceiver extends BroadcastReceiver {
	final BtLinkerTest activity;
	
	DataAvailableReceiver(BtLinkerTest activity){
		this.activity=activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		// The constant string is compared first, so a null action matches no branch.
		if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {

		} else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {

		} else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED"
				.equals(action)) {

		} else if ("com.xinruizhi.btlinker.ACTION_DATA_AVAILABLE".equals(action)) {
			Log.e("Lam","BluetoothLeService.ACTION_DATA_AVAILABLE start:"+intent.getStringExtra("com.xinruizhi.btlinker.EXTRA_DATA")+"end");

			// The whole intent goes to the activity, including its data extra.
			activity.onDataReceived(intent);
		}
	}
}
