package com.veltedor.btlinker;

import android.view.View;

class CaloriesConfirmClickListener implements View.OnClickListener {
    CaloriesConfirmClickListener(WheelCaloriesActivity a) {
        super();
        activity = a;
    }

    final WheelCaloriesActivity activity;

    public void onClick(View v) {
        if (activity.selectedDate == null || activity.selectedDate.equals("")) {
            UserPreferences.target = "500";
        } else {
            UserPreferences.target = activity.selectedDate;
        }
        UserPreferences.saveUserInfo();
        activity.finish();
    }
}
