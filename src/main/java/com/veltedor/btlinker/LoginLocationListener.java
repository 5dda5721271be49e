/*
 * Sets the stored address from the first Baidu location fix on the login screen, then stops
 * further location updates.
 */
package com.veltedor.btlinker;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public class LoginLocationListener implements BDLocationListener {

	final LoginActivity activity;

	public LoginLocationListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location != null) {
			// String.valueOf turns a null city into the text "null"; the city and district are
			// joined with no separator.
			UserPreferences.address = String.valueOf(location.getCity()) + location.getDistrict();
			Log.e("Rowan", "address=" + UserPreferences.address);
			// Stopping here means later fixes never overwrite the address.
			activity.locationClient.stop();
			activity.locationOption.setOpenGps(false);// 关闭gps
		}
	}

	@Override
	public void onReceivePoi(BDLocation poiLocation) {
	}
}
