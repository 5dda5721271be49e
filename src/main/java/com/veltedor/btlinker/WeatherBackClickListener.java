package com.veltedor.btlinker;

import android.view.View;

class WeatherBackClickListener implements View.OnClickListener{
	WeatherBackClickListener(WeatherGlass weatherglass) {
        super();
        glass = weatherglass;
    }

    final WeatherGlass glass;

    public void onClick(View v) {
        glass.onBackPressed();
    }
	
}
