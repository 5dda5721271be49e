/*
 * Fling-end callback for WheelRunningActivity: passes the selected row's label to
 * setSelectedValue, shows selectedValue in valueText and keeps that text in label for
 * RunningConfirmListener.
 */
package com.veltedor.btlinker;

import com.veltedor.wheel.OnEndFlingListener;
import com.veltedor.wheel.WheelView;

class WheelRunningPickerListener implements OnEndFlingListener {

	final WheelRunningActivity activity;

	WheelRunningPickerListener(WheelRunningActivity activity) {
		this.activity = activity;
	}

	@Override
	public String onEndFling(WheelView wheel) {
		int pos = wheel.getSelectedItemPosition();

		// A fling on any other wheel skips the update and redisplays the current value.
		if (wheel == activity.wheel) {
			WheelRunningItem item = (WheelRunningItem) activity.items.get(pos);
			activity.setSelectedValue(item.label);
		}

		activity.valueText.setText(String.valueOf(activity.selectedValue));
		activity.label = activity.valueText.getText().toString();
		return activity.label;

	}

}
