/*
 * When a Baidu location fix carries a city name, records it on the main screen, stops location
 * updates and starts the weather fetch.
 */
package com.veltedor.btlinker;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.LocationData;

class MainLocationListener implements BDLocationListener {

	final MainActivity activity;

	MainLocationListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location != null) {
			LocationData locData = new LocationData();
			locData.longitude = location.getLongitude();
			locData.latitude = location.getLatitude();
			activity.cityName = location.getCity();
			// A fix without a city leaves the client running, so updates continue until one
			// arrives with a city.
			if (activity.cityName != null) {
				activity.locationClient.stop();
				activity.startWeatherFetch();
			}
		}
	}

	@Override
	public void onReceivePoi(BDLocation location) {
	}
}
