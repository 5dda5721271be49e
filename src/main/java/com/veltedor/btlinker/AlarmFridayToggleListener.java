/*
 * Toggle for the Friday button of the alarm editor. Each click reads the activity's layoutName,
 * flips the matching static per-layout Friday flag in WheelClockActivity and repaints friButton
 * from the new value, so the flag and the button's look change together.
 */
package com.veltedor.btlinker;

import android.view.View;

import com.xinruizhi.btlinker.R;

/**
 * Flips the static FriEnabled flag of the alarm layout named by layoutName. friButton becomes
 * pressed when the flag is set and normal when it is cleared. Because the flags are static, they
 * survive this activity; other names change nothing.
 */
class AlarmFridayToggleListener implements View.OnClickListener {
	final WheelClockActivity activity;
	AlarmFridayToggleListener(WheelClockActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(View view) {
		// The three checks are separate ifs, not else-ifs, but layoutName can equal at most one
		// name, so at most one flag flips per click. Example: layout 2 with the flag false becomes
		// true, and friButton gets clock_btn_press.
		if(this.activity.layoutName.equals("Alarm_time_layout1")){
			if(WheelClockActivity.layout1FriEnabled){
				WheelClockActivity.layout1FriEnabled=false;
				this.activity.friButton.setBackgroundResource(R.drawable.clock_btn_normal);
			}else{
				WheelClockActivity.layout1FriEnabled=true;
				this.activity.friButton.setBackgroundResource(R.drawable.clock_btn_press);
			}
		}

		if(this.activity.layoutName.equals("Alarm_time_layout2")){
			if(WheelClockActivity.layout2FriEnabled){
				WheelClockActivity.layout2FriEnabled=false;
				this.activity.friButton.setBackgroundResource(R.drawable.clock_btn_normal);
			}else{
				WheelClockActivity.layout2FriEnabled=true;
				this.activity.friButton.setBackgroundResource(R.drawable.clock_btn_press);
			}
		}

		if(this.activity.layoutName.equals("Alarm_time_layout3")){
			if(WheelClockActivity.layout3FriEnabled){
				WheelClockActivity.layout3FriEnabled=false;
				this.activity.friButton.setBackgroundResource(R.drawable.clock_btn_normal);
			}else{
				WheelClockActivity.layout3FriEnabled=true;
				this.activity.friButton.setBackgroundResource(R.drawable.clock_btn_press);
			}
		}
	}
}
