/*
 * Handles the end of a fling on either clock wheel. It maps the settled position back to its
 * ClockItem and passes the hour item's value or the minute item's id to the activity. It then
 * writes the formatted time into both time views and records it as selectedTime, which it also
 * returns.
 */
package com.veltedor.btlinker;

import com.veltedor.wheel.OnEndFlingListener;
import com.veltedor.wheel.WheelView;

class ClockWheelListener implements OnEndFlingListener {
	final WheelClockActivity activity;
	ClockWheelListener(WheelClockActivity activity){
		super();
		this.activity=activity;
	}
	@Override
	public String onEndFling(final WheelView wheel) {
		final int position=wheel.getSelectedItemPosition();
		if(wheel==this.activity.hourWheel){
			final ClockItem item=(ClockItem)this.activity.hourItems.get(position);
			this.activity.setHour(item.value);
		}else if(wheel==this.activity.minuteWheel){
			final ClockItem item=(ClockItem)this.activity.minuteItems.get(position);
			// Minutes pass the item id rather than its value, unlike hours.
			this.activity.setMinute(item.id);
		}
		this.activity.timeText.setText(String.valueOf(this.activity.getTimeText()));
		this.activity.alarmTimeView.setText(String.valueOf(this.activity.getTimeText()));
		return this.activity.selectedTime=this.activity.alarmTimeView.getText().toString();
	}
}
