/*
 * Sets glass.pendingRefresh before asking the device service for a temperature, so the flag is
 * already true when a reading arrives.
 */
package com.veltedor.btlinker;

import com.veltedor.lib.bluetooth.ReceiveDeviceDataService;

class WeatherStartTask implements Runnable{
	WeatherStartTask(WeatherGlass glass) {
        super();
        this.glass = glass;
    }

    final WeatherGlass glass;

    public void run() {
        glass.pendingRefresh = true;
        ReceiveDeviceDataService.requestTemperature();
    }
}
