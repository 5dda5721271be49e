/*
 * Starts a sport data load on SportsActivity. It marks a refresh as pending, sets dayOffset to 0,
 * requests sport data, then flags the run, jog and walk reloads.
 */
package com.veltedor.btlinker;

import com.veltedor.lib.bluetooth.ReceiveDeviceDataService;

class SportsStartRunnable implements Runnable {

	final SportsActivity activity;

	SportsStartRunnable(SportsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.refreshPending = true;
		this.activity.dayOffset = 0;
		ReceiveDeviceDataService.requestSport();
		this.activity.reloadRunPending = true;
		this.activity.reloadJogPending = true;
		this.activity.reloadWalkPending = true;
	}
}
