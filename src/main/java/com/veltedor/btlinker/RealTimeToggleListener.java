package com.veltedor.btlinker;

import android.view.View;

import com.xinruizhi.btlinker.R;
import com.veltedor.lib.bluetooth.ReceiveDeviceDataService;

class RealTimeToggleListener implements View.OnClickListener {

	final SportsRealTime activity;

	RealTimeToggleListener(SportsRealTime activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// sessionRunning is static and shared by every SportsRealTime. Both branches flip it, then
		// sync sport data and refresh the time.
		if (SportsRealTime.sessionRunning) {
			activity.startStopView.setImageResource(R.drawable.sports_start);
			SportsRealTime.sessionRunning = false;
			ReceiveDeviceDataService.requestSport();
			activity.updateTime();
		} else {
			activity.startStopView.setImageResource(R.drawable.sports_stop);
			SportsRealTime.sessionRunning = true;
			ReceiveDeviceDataService.requestSport();
			activity.updateTime();
		}
	}
}
