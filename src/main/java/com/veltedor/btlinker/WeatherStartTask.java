package com.veltedor.btlinker;

import com.veltedor.lib.bluetooth.ReceiveDeviceDataService;

class WeatherStartTask implements Runnable{
	WeatherStartTask(WeatherGlass weatherglass) {
        super();
        glass = weatherglass;
    }

    final WeatherGlass glass;

    public void run() {
        glass.pendingRefresh = true;
        ReceiveDeviceDataService.requestTemperature();
    }
}
