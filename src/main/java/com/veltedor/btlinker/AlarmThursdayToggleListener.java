/*
 * Click handler that turns Thursday on or off for the alarm being edited in WheelClockActivity.
 * layoutName chooses which of the three static Thursday flags to invert, and thursButton is
 * repainted from the value written: pressed for on and normal for off.
 */
package com.veltedor.btlinker;

import android.view.View;

import com.xinruizhi.btlinker.R;

/**
 * Flips the static ThursEnabled flag for the layout named by layoutName. thursButton's background
 * is switched to match: pressed when enabled, normal when disabled. The state is static and shared
 * by all instances; an unknown layoutName does nothing.
 */
class AlarmThursdayToggleListener implements View.OnClickListener{
	final WheelClockActivity activity;
	AlarmThursdayToggleListener(WheelClockActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(View view) {
		// One thursButton serves all three alarms, so its background is set again on every click
		// from the chosen alarm's flag. Example: layout 3 with Thursday on becomes off, and
		// thursButton shows clock_btn_normal.
		if(this.activity.layoutName.equals("Alarm_time_layout1")){
			if(WheelClockActivity.layout1ThursEnabled){
				WheelClockActivity.layout1ThursEnabled=false;
				this.activity.thursButton.setBackgroundResource(R.drawable.clock_btn_normal);
			}else{
				WheelClockActivity.layout1ThursEnabled=true;
				this.activity.thursButton.setBackgroundResource(R.drawable.clock_btn_press);
			}
		}

		if(this.activity.layoutName.equals("Alarm_time_layout2")){
			if(WheelClockActivity.layout2ThursEnabled){
				WheelClockActivity.layout2ThursEnabled=false;
				this.activity.thursButton.setBackgroundResource(R.drawable.clock_btn_normal);
			}else{
				WheelClockActivity.layout2ThursEnabled=true;
				this.activity.thursButton.setBackgroundResource(R.drawable.clock_btn_press);
			}
		}

		if(this.activity.layoutName.equals("Alarm_time_layout3")){
			if(WheelClockActivity.layout3ThursEnabled){
				WheelClockActivity.layout3ThursEnabled=false;
				this.activity.thursButton.setBackgroundResource(R.drawable.clock_btn_normal);
			}else{
				WheelClockActivity.layout3ThursEnabled=true;
				this.activity.thursButton.setBackgroundResource(R.drawable.clock_btn_press);
			}
		}
	}
}
