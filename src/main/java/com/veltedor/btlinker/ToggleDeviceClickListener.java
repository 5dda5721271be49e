/*
 * Runs the same lower-cased name tests, in the same order, as DeviceSupportClickListener, but ends
 * in a flag toggle instead of opening a screen.
 */
package com.veltedor.btlinker;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.xinruizhi.btlinker.R;

/**
 * Toggles UserPreferences.vibrationSwitch, but only for a named device that is outside the listed
 * models.
 */
class ToggleDeviceClickListener implements View.OnClickListener {

	final SettingActivity activity;

	ToggleDeviceClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Log.d("Setting", "UserInfor.sDeviceName.toLowerCase()=" + UserPreferences.deviceName.toLowerCase());
		// The name is lower-cased before each substring test, so "BTL003" and "btl003" both get
		// the toast and leave the switch untouched.
		if (UserPreferences.deviceName.toLowerCase().contains("btlinker") || UserPreferences.deviceName.toLowerCase().contains("btl003") || UserPreferences.deviceName.toLowerCase().contains("btl005") || UserPreferences.deviceName.toLowerCase().contains("btl007")) {
			Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.Support_equipment_list), Toast.LENGTH_SHORT).show();
		} else if (UserPreferences.deviceName.toLowerCase().equals("")) {
			Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.Search_for_connected_devices), Toast.LENGTH_SHORT).show();
		} else if (UserPreferences.vibrationSwitch) {
			UserPreferences.vibrationSwitch = false;
			// updateSwitchIcon runs after the flag changes, so the icon reflects the new value. No
			// save call is made in this class.
			activity.updateSwitchIcon();
		} else {
			UserPreferences.vibrationSwitch = true;
			activity.updateSwitchIcon();
		}
	}
}
