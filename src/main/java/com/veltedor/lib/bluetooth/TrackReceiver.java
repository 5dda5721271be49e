package com.veltedor.lib.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class TrackReceiver extends BroadcastReceiver {
	private ReceiveDeviceDataService service;
	
	TrackReceiver(ReceiveDeviceDataService service) {
		this.service = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Stores the "track" extra on bleHelper. An intent without it sets track to null.
		service.bleHelper.track = intent.getStringExtra("track");
	}

}
