/*
 * Fling-end callback shared by the day, month and year wheels of WheelViewDateActivity. It matches
 * the wheel by identity and passes the selected item's id to setDay, setMonth or setYear. It then
 * shows formatDate in dateText and keeps that text as currentDate for DateConfirmListener.
 */
package com.veltedor.btlinker;

import com.veltedor.wheel.OnEndFlingListener;
import com.veltedor.wheel.WheelView;

class WheelViewDatePickerListener implements OnEndFlingListener {

	final WheelViewDateActivity activity;

	WheelViewDatePickerListener(WheelViewDateActivity wheelViewDateActivity) {
		this.activity = wheelViewDateActivity;		
	}

	@Override
	public String onEndFling(WheelView wheel) {
		int pos = wheel.getSelectedItemPosition();

		if (wheel == activity.dayWheel) {
			WheelViewDateItem dayItem = (WheelViewDateItem) activity.dayItems.get(pos);
			// The item's id, not its label, is the value handed to the activity.
			activity.setDay(dayItem.id);
		} else if (wheel == activity.monthWheel) {
			WheelViewDateItem monthItem = (WheelViewDateItem) activity.monthItems.get(pos);
			activity.setMonth(monthItem.id);
		} else if (wheel == activity.yearWheel){
			WheelViewDateItem year =(WheelViewDateItem)activity.yearItems.get(pos);
			activity.setYear(year.id);
		}

		// Reformatted after any fling, so the text combines all three wheels.
		activity.dateText.setText(activity.formatDate());
		activity.currentDate = activity.dateText.getText().toString();

		return activity.currentDate;
	}

}
