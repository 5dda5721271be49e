package com.veltedor.btlinker;

import com.veltedor.wheel.OnWheelItemSelectedListener;
import com.veltedor.wheel.WheelView;

class CaloriesPickerListener implements OnWheelItemSelectedListener {
    CaloriesPickerListener(WheelCaloriesActivity a) {
        super();
        activity = a;
    }

    final WheelCaloriesActivity activity;

    public String onItemSelected(WheelView wheelview) {
        int i = wheelview.getSelectedItemPosition();
        if (wheelview == activity.calorieWheel) {
            CaloriesItem item = (CaloriesItem) activity.calorieItems.get(i);
            activity.setSelectedCalories(item.value);
        }
        activity.selDateView.setText(String.valueOf(activity.selectedCalories));
        activity.selectedDate = activity.selDateView.getText().toString();
        return activity.selectedDate;
    }
}
