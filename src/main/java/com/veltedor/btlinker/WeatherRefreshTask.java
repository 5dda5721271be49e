/*
 * Tells glass.refreshView that the refresh has finished and does nothing else.
 */
package com.veltedor.btlinker;

class WeatherRefreshTask implements Runnable{
	WeatherRefreshTask(WeatherGlass glass) {
        super();
        this.glass = glass;
    }

    final WeatherGlass glass;

    public void run() {
        glass.refreshView.onRefreshComplete();
    }
	
}
