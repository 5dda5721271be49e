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
		// Stores the "track" extra as voiceAssistant's path filter. An intent without it leaves it as it was.
		if (intent.hasExtra("track"))
			service.voiceAssistant.pathFilter = intent.getStringExtra("track");
	}

}
