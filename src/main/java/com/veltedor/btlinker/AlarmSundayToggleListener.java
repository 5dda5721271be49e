/*
 * Sunday toggle in the wheel-clock alarm editor. On click it maps layoutName to one of three
 * static Sunday flags, negates that flag and shows the result on sunButton, so the button matches
 * the value the click wrote.
 */
package com.veltedor.btlinker;

import android.view.View;

import com.xinruizhi.btlinker.R;

/**
 * Flips the static SunEnabled flag of the alarm layout named by layoutName. It then shows the new
 * state on sunButton: pressed when on, normal when off. Because the flags are static, the state
 * outlives this activity. Any other layoutName changes nothing.
 */
class AlarmSundayToggleListener implements View.OnClickListener{
	final WheelClockActivity activity;
	/**
	 * The activity is kept for its layoutName and sunButton, which are read when the click
	 * happens, not when the listener is built.
	 */
	AlarmSundayToggleListener(final WheelClockActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(View view) {
		// At most one of the three blocks runs. Example: layout 2 with the flag false becomes
		// true, with clock_btn_press.
		if(this.activity.layoutName.equals("Alarm_time_layout1")){
			if(WheelClockActivity.layout1SunEnabled){
				WheelClockActivity.layout1SunEnabled=false;
				this.activity.sunButton.setBackgroundResource(R.drawable.clock_btn_normal);
			}else{
				WheelClockActivity.layout1SunEnabled=true;
				this.activity.sunButton.setBackgroundResource(R.drawable.clock_btn_press);
			}
		}

		if(this.activity.layoutName.equals("Alarm_time_layout2")){
			if(WheelClockActivity.layout2SunEnabled){
				WheelClockActivity.layout2SunEnabled=false;
				this.activity.sunButton.setBackgroundResource(R.drawable.clock_btn_normal);
			}else{
				WheelClockActivity.layout2SunEnabled=true;
				this.activity.sunButton.setBackgroundResource(R.drawable.clock_btn_press);
			}
		}

		if(this.activity.layoutName.equals("Alarm_time_layout3")){
			if(WheelClockActivity.layout3SunEnabled){
				WheelClockActivity.layout3SunEnabled=false;
				this.activity.sunButton.setBackgroundResource(R.drawable.clock_btn_normal);
			}else{
				WheelClockActivity.layout3SunEnabled=true;
				this.activity.sunButton.setBackgroundResource(R.drawable.clock_btn_press);
			}
		}
	}
}
