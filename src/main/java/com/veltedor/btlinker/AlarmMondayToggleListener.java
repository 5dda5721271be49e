/*
 * Click handler for the Monday day button while one of three alarms is being edited. It picks the
 * alarm from WheelClockActivity's layoutName, inverts that alarm's static Monday flag and sets
 * monButton's drawable to match the value just written.
 */
package com.veltedor.btlinker;

import android.view.View;

import com.xinruizhi.btlinker.R;

/**
 * Flips the static MonEnabled flag of the alarm layout named by layoutName. monButton shows
 * pressed when the flag becomes true and normal when false. The flags are static, so they outlive
 * the activity. Other layout names are ignored.
 */
class AlarmMondayToggleListener implements View.OnClickListener {
	final WheelClockActivity activity;
	AlarmMondayToggleListener(WheelClockActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(View view) {
		// layoutName must be non-null here, since equals is called on it. Each branch writes the
		// new value to both the flag and the button. Example: a true flag becomes false, and
		// monButton gets clock_btn_normal.
		if(this.activity.layoutName.equals("Alarm_time_layout1")){
			if(WheelClockActivity.layout1MonEnabled){
				WheelClockActivity.layout1MonEnabled=false;
				this.activity.monButton.setBackgroundResource(R.drawable.clock_btn_normal);
			}else{
				WheelClockActivity.layout1MonEnabled=true;
				this.activity.monButton.setBackgroundResource(R.drawable.clock_btn_press);
			}
		}

		if(this.activity.layoutName.equals("Alarm_time_layout2")){
			if(WheelClockActivity.layout2MonEnabled){
				WheelClockActivity.layout2MonEnabled=false;
				this.activity.monButton.setBackgroundResource(R.drawable.clock_btn_normal);
			}else{
				WheelClockActivity.layout2MonEnabled=true;
				this.activity.monButton.setBackgroundResource(R.drawable.clock_btn_press);
			}
		}

		if(this.activity.layoutName.equals("Alarm_time_layout3")){
			if(WheelClockActivity.layout3MonEnabled){
				WheelClockActivity.layout3MonEnabled=false;
				this.activity.monButton.setBackgroundResource(R.drawable.clock_btn_normal);
			}else{
				WheelClockActivity.layout3MonEnabled=true;
				this.activity.monButton.setBackgroundResource(R.drawable.clock_btn_press);
			}
		}

	}
}
