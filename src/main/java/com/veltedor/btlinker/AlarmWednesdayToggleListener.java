/*
 * Handles the Wednesday button for whichever of the three alarm layouts WheelClockActivity has
 * open. It negates that layout's static Wednesday flag and paints wedButton from the new value,
 * which then stays in the static field for later reads.
 */
package com.veltedor.btlinker;

import android.view.View;

import com.xinruizhi.btlinker.R;

/**
 * Flips the static WedEnabled flag of the alarm layout named by layoutName. wedButton shows
 * pressed when the flag turns on and normal when off. The static flags keep their value beyond
 * this activity, and other layout names are ignored.
 */
class AlarmWednesdayToggleListener implements View.OnClickListener{
	final WheelClockActivity activity;
	AlarmWednesdayToggleListener(WheelClockActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(View view) {
		// Each block tests and writes its own flag, so two clicks on the same layout return it to
		// where it was. Example: layout 2 goes from on to off and back to on, with wedButton shown
		// normal and then pressed.
		if(this.activity.layoutName.equals("Alarm_time_layout1")){
			if(WheelClockActivity.layout1WedEnabled){
				WheelClockActivity.layout1WedEnabled=false;
				this.activity.wedButton.setBackgroundResource(R.drawable.clock_btn_normal);
			}else{
				WheelClockActivity.layout1WedEnabled=true;
				this.activity.wedButton.setBackgroundResource(R.drawable.clock_btn_press);
			}
		}

		if(this.activity.layoutName.equals("Alarm_time_layout2")){
			if(WheelClockActivity.layout2WedEnabled){
				WheelClockActivity.layout2WedEnabled=false;
				this.activity.wedButton.setBackgroundResource(R.drawable.clock_btn_normal);
			}else{
				WheelClockActivity.layout2WedEnabled=true;
				this.activity.wedButton.setBackgroundResource(R.drawable.clock_btn_press);
			}
		}

		if(this.activity.layoutName.equals("Alarm_time_layout3")){
			if(WheelClockActivity.layout3WedEnabled){
				WheelClockActivity.layout3WedEnabled=false;
				this.activity.wedButton.setBackgroundResource(R.drawable.clock_btn_normal);
			}else{
				WheelClockActivity.layout3WedEnabled=true;
				this.activity.wedButton.setBackgroundResource(R.drawable.clock_btn_press);
			}
		}
	}
}
