/*
 * Runnable for the Ultraviolet screen that only calls the static
 * ReceiveDeviceDataService.requestUv; it does not end the refresh itself.
 */
package com.veltedor.btlinker;

import com.veltedor.lib.bluetooth.ReceiveDeviceDataService;

/**
 * A pull up on the UV screen asks the band for UV again; the reply ends the refresh.
 */
class FooterRefreshRunnable implements Runnable {

	final Ultraviolet activity;

	FooterRefreshRunnable(Ultraviolet activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ReceiveDeviceDataService.requestUv();
	}
}
