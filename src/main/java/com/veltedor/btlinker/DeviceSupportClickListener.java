/*
 * Decides what a click on the device-support entry does, based on the remembered device name. The
 * listed models and an empty name each get a toast, and any other name opens Clock.
 */
package com.veltedor.btlinker;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.xinruizhi.btlinker.R;

class DeviceSupportClickListener implements View.OnClickListener {

	final SettingActivity activity;

	DeviceSupportClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Log.d("Setting", "UserInfor.sDeviceName.toLowerCase()="+UserPreferences.deviceName.toLowerCase());
		// Each test lower-cases the name and then checks for a substring, so a name such as
		// "BTL005-A" becomes "btl005-a", matches "btl005", and gets the toast instead of Clock.
		if(UserPreferences.deviceName.toLowerCase().contains("btlinker") || UserPreferences.deviceName.toLowerCase().contains("btl003") || UserPreferences.deviceName.toLowerCase().contains("btl005") || UserPreferences.deviceName.toLowerCase().contains("btl007")) {
			Toast.makeText(activity.getApplicationContext(), activity.getResources().getString( R.string.Support_equipment_list), Toast.LENGTH_SHORT).show();
		} else if (UserPreferences.deviceName.toLowerCase().equals("")) {
			Toast.makeText(activity.getApplicationContext(), activity.getResources().getString( R.string.Search_for_connected_devices), Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(activity, Clock.class);
			activity.startActivity(intent);
		}
	}
}
