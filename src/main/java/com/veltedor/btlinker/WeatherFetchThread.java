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
				activity.weatherUrl = activity.cityName
						.substring(0, activity.cityName.length() - 1);
				Log.i("mtk", "cityName = " + activity.weatherUrl);
				activity.weatherSource = WeatherService.fetchWeatherXml(
						activity.weatherUrl);
				if (activity.weatherSource != null) {
					msg.what = 0;
					activity.networkHandler.sendMessage(msg);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
