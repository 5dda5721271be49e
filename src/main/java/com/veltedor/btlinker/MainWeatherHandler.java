/*
 * Handler for the main screen's weather: on what 0 it shows the city, PM, temperature, icon and
 * PM2.5 views, sets the city name and calls loadWeatherData.
 */
package com.veltedor.btlinker;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class MainWeatherHandler extends Handler {
	final MainActivity activity;

	MainWeatherHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Other what values match no case and change nothing; an exception during the update is
		// only printed.
		switch (msg.what) {
		case 0:
			try {
				activity.cityText.setVisibility(View.VISIBLE);
				activity.pmText.setVisibility(View.VISIBLE);
				activity.temperatureText.setVisibility(View.VISIBLE);
				activity.weatherIcon.setVisibility(View.VISIBLE);
				activity.pm25Text.setVisibility(View.VISIBLE);
				activity.cityText.setText(activity.weatherCity);
				activity.loadWeatherData();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
