/*
 * Saves the alarm screen's choice. It copies the wheel's selected time into the static alarm slot
 * matching the activity's layout name, then saves settings, refreshes views and closes the
 * activity.
 */
package com.veltedor.btlinker;

import android.view.View;

class AlarmSaveClickListener implements View.OnClickListener {
	final WheelClockActivity activity;
	AlarmSaveClickListener(WheelClockActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(View view) {
		// A null selectedTime leaves the slot unchanged, so saving before any wheel fling keeps
		// the slot's previous value.
		if(this.activity.layoutName.equals("Alarm_time_layout1")){
			if(this.activity.selectedTime!=null)WheelClockActivity.alarmTime1=this.activity.selectedTime;
		}

		if(this.activity.layoutName.equals("Alarm_time_layout2")){
			if(this.activity.selectedTime!=null)WheelClockActivity.alarmTime2=this.activity.selectedTime;
		}

		if(this.activity.layoutName.equals("Alarm_time_layout3")){
			if(this.activity.selectedTime!=null)WheelClockActivity.alarmTime3=this.activity.selectedTime;
		}

		// Runs after the slot update so saveSettings sees the new value; finish comes last.
		this.activity.saveSettings();
		this.activity.refreshViews();
		this.activity.finish();
	}

}
