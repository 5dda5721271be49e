/*
 * Confirms the wheel choice by copying selectedTime into the alarm time view and hiding the wheel
 * panel, without finishing the activity.
 */
package com.veltedor.btlinker;

import android.view.View;

class ConfirmPanelClickListener implements View.OnClickListener{
	final WheelClockActivity activity;
	ConfirmPanelClickListener(WheelClockActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.alarmTimeView.setText(this.activity.selectedTime);
		this.activity.wheelClockLayout.setVisibility(View.INVISIBLE);
	}
}
