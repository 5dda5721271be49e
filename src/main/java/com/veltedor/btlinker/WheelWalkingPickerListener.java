/*
 * Fling-end callback for WheelWalkingActivity: sends the selected row's label to setSelectedValue,
 * shows selectedValue in valueText and keeps that text in label for WalkingConfirmListener.
 */
package com.veltedor.btlinker;

import com.veltedor.wheel.OnEndFlingListener;
import com.veltedor.wheel.WheelView;

class WheelWalkingPickerListener implements OnEndFlingListener {

	final WheelWalkingActivity activity;

	WheelWalkingPickerListener(WheelWalkingActivity wheelWalkingActivity) {
		this.activity = wheelWalkingActivity;
	}

	@Override
	public String onEndFling(WheelView wheel) {
		
		int pos = wheel.getSelectedItemPosition();

		// For any other wheel no value changes; the current selectedValue is shown again.
		if (wheel == activity.wheel) {
			WheelWalkingItem item = (WheelWalkingItem) activity.items.get(pos);
			activity.setSelectedValue(item.label);
		}

		activity.valueText.setText(String.valueOf(activity.selectedValue));
		activity.label = activity.valueText.getText().toString();
		return activity.label;

	}

}
