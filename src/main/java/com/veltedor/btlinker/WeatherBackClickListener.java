/*
 * The on-screen back control on WeatherGlass behaves exactly like the system back action.
 */
package com.veltedor.btlinker;

import android.view.View;

class WeatherBackClickListener implements View.OnClickListener{
	WeatherBackClickListener(WeatherGlass glass) {
        super();
        this.glass = glass;
    }

    final WeatherGlass glass;

    public void onClick(View v) {
        glass.onBackPressed();
    }
	
}
