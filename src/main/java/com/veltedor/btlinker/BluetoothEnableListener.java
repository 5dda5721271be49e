/*
 * Starts turning the Bluetooth adapter on from a button, but only while the main screen reports no
 * device link and no scan is already running.
 */
package com.veltedor.btlinker;

import android.view.View;
import android.widget.Toast;

import com.xinruizhi.btlinker.R;
import com.veltedor.lib.bluetooth.BluetoothController;
import com.veltedor.lib.util.AppUtils;

class BluetoothEnableListener implements View.OnClickListener {
	final MainActivity activity;

	BluetoothEnableListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.bluetoothDisconnected == true
			&& BluetoothController.scanEnabled == false) {
			// API level 18 is where Android's Bluetooth Low Energy APIs begin, so older devices
			// get a warning toast instead of the loading spinner.
			if (AppUtils.getSdkVersion() >= 18) {
				activity.openLoading();
				BluetoothController.toggleAdapter(activity, true);
			} else
				Toast.makeText(activity, 
					activity.getResources().getString(R.string.warm_prompt),
					Toast.LENGTH_LONG).show();
		}
	}
}
