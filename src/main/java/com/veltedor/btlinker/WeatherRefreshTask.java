package com.veltedor.btlinker;

class WeatherRefreshTask implements Runnable{
	WeatherRefreshTask(WeatherGlass weatherglass) {
        super();
        glass = weatherglass;
    }

    final WeatherGlass glass;

    public void run() {
        glass.refreshView.onRefreshComplete();
    }
	
}
