/*
 * Tuesday toggle for the alarm editor, with the same logic as AlarmTuesdayToggleListener:
 * layoutName chooses one of three static Tuesday flags in WheelClockActivity, that flag is
 * inverted, and tueButton is repainted from it. The flags are shared with that class, so both
 * listeners see and change the same state.
 */
package com.veltedor.btlinker;

import android.view.View;

import com.xinruizhi.btlinker.R;

/**
 * Flips the static TueEnabled flag for whichever of the three alarm layouts is open. tueButton
 * shows pressed when the flag is on and normal when off. The state lives in static fields shared
 * across instances; unknown layouts do nothing.
 * WheelClockActivity sets it on tueButton and at once replaces it with AlarmTuesdayToggleListener,
 * which does the same.
 */
class AlarmReplacedTuesdayToggleListener implements View.OnClickListener{
	final WheelClockActivity activity;
	AlarmReplacedTuesdayToggleListener(WheelClockActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(View view) {
		// Each block writes the flag first and the background second, both derived from the same
		// old value. Example: layout 3 with the flag true becomes false, and tueButton shows
		// clock_btn_normal.
		if(this.activity.layoutName.equals("Alarm_time_layout1")){
			if(WheelClockActivity.layout1TueEnabled){
				WheelClockActivity.layout1TueEnabled=false;
				this.activity.tueButton.setBackgroundResource(R.drawable.clock_btn_normal);
			}else{
				WheelClockActivity.layout1TueEnabled=true;
				this.activity.tueButton.setBackgroundResource(R.drawable.clock_btn_press);
			}
		}

		if(this.activity.layoutName.equals("Alarm_time_layout2")){
			if(WheelClockActivity.layout2TueEnabled){
				WheelClockActivity.layout2TueEnabled=false;
				this.activity.tueButton.setBackgroundResource(R.drawable.clock_btn_normal);
			}else{
				WheelClockActivity.layout2TueEnabled=true;
				this.activity.tueButton.setBackgroundResource(R.drawable.clock_btn_press);
			}
		}

		if(this.activity.layoutName.equals("Alarm_time_layout3")){
			if(WheelClockActivity.layout3TueEnabled){
				WheelClockActivity.layout3TueEnabled=false;
				this.activity.tueButton.setBackgroundResource(R.drawable.clock_btn_normal);
			}else{
				WheelClockActivity.layout3TueEnabled=true;
				this.activity.tueButton.setBackgroundResource(R.drawable.clock_btn_press);
			}
		}
	}

}
