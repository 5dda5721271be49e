/*
 * Handles clicks on the Saturday button of the alarm-time editor. The open alarm is known only
 * through the activity's layoutName string, and the day state is kept in WheelClockActivity's
 * static per-alarm Saturday flags, which this handler inverts before updating satButton.
 */
package com.veltedor.btlinker;

import android.view.View;

import com.xinruizhi.btlinker.R;

/**
 * Flips the static SatEnabled flag of the alarm layout named by layoutName. satButton shows the
 * pressed background when on and the normal one when off. The flags are static and shared across
 * instances, and unmatched layout names are ignored.
 */
class AlarmSaturdayToggleListener implements View.OnClickListener {
	final WheelClockActivity activity;
	AlarmSaturdayToggleListener(WheelClockActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(View view) {
		// Names are compared exactly and case-sensitively, so a name that differs in any character
		// matches none of the blocks and the click is dropped. Example: layout 1 with the flag off
		// turns on, and satButton takes clock_btn_press.
		if(this.activity.layoutName.equals("Alarm_time_layout1")){
			if(WheelClockActivity.layout1SatEnabled){
				WheelClockActivity.layout1SatEnabled=false;
				this.activity.satButton.setBackgroundResource(R.drawable.clock_btn_normal);
			}else{
				WheelClockActivity.layout1SatEnabled=true;
				this.activity.satButton.setBackgroundResource(R.drawable.clock_btn_press);
			}
		}

		if(this.activity.layoutName.equals("Alarm_time_layout2")){
			if(WheelClockActivity.layout2SatEnabled){
				WheelClockActivity.layout2SatEnabled=false;
				this.activity.satButton.setBackgroundResource(R.drawable.clock_btn_normal);
			}else{
				WheelClockActivity.layout2SatEnabled=true;
				this.activity.satButton.setBackgroundResource(R.drawable.clock_btn_press);
			}
		}

		if(this.activity.layoutName.equals("Alarm_time_layout3")){
			if(WheelClockActivity.layout3SatEnabled){
				WheelClockActivity.layout3SatEnabled=false;
				this.activity.satButton.setBackgroundResource(R.drawable.clock_btn_normal);
			}else{
				WheelClockActivity.layout3SatEnabled=true;
				this.activity.satButton.setBackgroundResource(R.drawable.clock_btn_press);
			}
		}
	}
}
