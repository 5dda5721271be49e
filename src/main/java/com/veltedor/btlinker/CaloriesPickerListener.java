/*
 * Turns the end of a wheel fling into the calorie value shown in valueText and kept in label,
 * which is the string the confirm button stores.
 */
package com.veltedor.btlinker;

import com.veltedor.wheel.OnEndFlingListener;
import com.veltedor.wheel.WheelView;

class CaloriesPickerListener implements OnEndFlingListener {
    CaloriesPickerListener(WheelCaloriesActivity a) {
        super();
        activity = a;
    }

    final WheelCaloriesActivity activity;

    public String onEndFling(WheelView wheelview) {
        int i = wheelview.getSelectedItemPosition();
        if (wheelview == activity.calorieWheel) {
            // The wheel position indexes calorieItems directly, so the wheel and the list must
            // hold the same items in the same order.
            CaloriesItem item = (CaloriesItem) activity.calorieItems.get(i);
            activity.setSelectedCalories(item.value);
        }
        activity.valueText.setText(String.valueOf(activity.selectedCalories));
        activity.label = activity.valueText.getText().toString();
        return activity.label;
    }
}
