/*
 * Fling-end callback for WheelWeightActivity: passes the selected row's label to setSelectedValue,
 * shows selectedValue in valueText and keeps that text in label for WeightConfirmListener.
 */
package com.veltedor.btlinker;

import com.veltedor.wheel.OnEndFlingListener;
import com.veltedor.wheel.WheelView;

class WheelWeightPickerListener implements OnEndFlingListener {

	final WheelWeightActivity activity;

	WheelWeightPickerListener(WheelWeightActivity wheelWeightActivity) {
		this.activity = wheelWeightActivity;
	}

	@Override
	public String onEndFling(WheelView wheel) {
		
		int pos = wheel.getSelectedItemPosition();

		// A fling on another wheel leaves selectedValue as it was and only redisplays it.
		if (wheel == activity.wheel) {
			WheelWeightItem item = (WheelWeightItem) activity.items.get(pos);
			activity.setSelectedValue(item.label);
		}

		activity.valueText.setText(String.valueOf(activity.selectedValue));
		activity.label = activity.valueText.getText().toString();
		return activity.label;
		

	}

}
