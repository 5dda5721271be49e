/*
 * On a worker thread, trims the located city name, downloads its weather data and, if any comes
 * back, posts message 0 to the weather handler.
 */
package com.veltedor.btlinker;

import android.os.Message;
import android.util.Log;

import com.veltedor.util.AppUtils;
import com.veltedor.weather.WeatherService;

class WeatherFetchThread extends Thread {
	final MainActivity activity;

	WeatherFetchThread(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			if (AppUtils.isNetworkAvailable(activity.getApplicationContext())) {
				Message msg = activity.mainHandler.obtainMessage();
				// The last character is dropped, so a four-character name becomes three; an empty
				// cityName throws and ends in the catch below.
				activity.weatherCity = activity.cityName
						.substring(0, activity.cityName.length() - 1);
				Log.i("mtk", "cityName = " + activity.weatherCity);
				activity.weatherSource = WeatherService.fetchWeatherXml(
						activity.weatherCity);
				// A null download posts no message.
				if (activity.weatherSource != null) {
					msg.what = 0;
					activity.weatherHandler.sendMessage(msg);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
