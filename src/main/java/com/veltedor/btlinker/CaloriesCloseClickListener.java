/*
 * Closes the calorie wheel screen on click, leaving UserPreferences.target and stored settings
 * unchanged.
 */
package com.veltedor.btlinker;

import android.view.View;

class CaloriesCloseClickListener implements View.OnClickListener {
    CaloriesCloseClickListener(WheelCaloriesActivity a) {
        super();
        activity = a;
    }

    final WheelCaloriesActivity activity;

    public void onClick(View v) {
        activity.finish();
    }
}
