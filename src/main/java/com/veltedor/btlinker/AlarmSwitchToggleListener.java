/*
 * Flips the on/off state of one alarm. The activity's layout name picks one of three static flags;
 * the click inverts that flag and swaps the switch view's background to the matching on or off
 * drawable. Because the flags are static, the state is held on the class rather than the instance.
 */
package com.veltedor.btlinker;

import android.view.View;

import com.xinruizhi.btlinker.R;

class AlarmSwitchToggleListener implements View.OnClickListener{
	final WheelClockActivity activity;
	AlarmSwitchToggleListener(final WheelClockActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(View view) {
		// The layout name can equal only one of the three strings, so each click flips at most one
		// flag; an unknown name changes nothing and leaves the background as it is.
		if(this.activity.layoutName.equals("Alarm_time_layout1")){
			if(WheelClockActivity.layout1ClockOn){
				WheelClockActivity.layout1ClockOn=false;
				this.activity.clockSwitchView.setBackgroundResource(R.drawable.clock_off_left);
			}else{
				WheelClockActivity.layout1ClockOn=true;
				this.activity.clockSwitchView.setBackgroundResource(R.drawable.clock_on_right);
			}
		}

		if(this.activity.layoutName.equals("Alarm_time_layout2")){
			if(WheelClockActivity.layout2ClockOn){
				WheelClockActivity.layout2ClockOn=false;
				this.activity.clockSwitchView.setBackgroundResource(R.drawable.clock_off_left);
			}else{
				WheelClockActivity.layout2ClockOn=true;
				this.activity.clockSwitchView.setBackgroundResource(R.drawable.clock_on_right);
			}
		}

		if(this.activity.layoutName.equals("Alarm_time_layout3")){
			if(WheelClockActivity.layout3ClockOn){
				WheelClockActivity.layout3ClockOn=false;
				this.activity.clockSwitchView.setBackgroundResource(R.drawable.clock_off_left);
			}else{
				WheelClockActivity.layout3ClockOn=true;
				this.activity.clockSwitchView.setBackgroundResource(R.drawable.clock_on_right);
			}
		}
	}
}
