/*
 * Confirms the calorie wheel choice: the picked label becomes UserPreferences.target, all
 * preferences are written to storage, and then the screen closes.
 */
package com.veltedor.btlinker;

import android.view.View;

class CaloriesConfirmClickListener implements View.OnClickListener {
    CaloriesConfirmClickListener(WheelCaloriesActivity a) {
        super();
        activity = a;
    }

    final WheelCaloriesActivity activity;

    public void onClick(View v) {
        // A null or empty label falls back to the string "500".
        if (activity.label == null || activity.label.equals("")) {
            UserPreferences.target = "500";
        } else {
            UserPreferences.target = activity.label;
        }
        UserPreferences.saveUserInfo();
        activity.finish();
    }
}
