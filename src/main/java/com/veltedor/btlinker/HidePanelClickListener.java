/*
 * Hides the clock wheel panel with INVISIBLE, which keeps its layout space and leaves the alarm
 * time text as it was.
 */
package com.veltedor.btlinker;

import android.view.View;

class HidePanelClickListener implements View.OnClickListener {
	final WheelClockActivity activity;
	HidePanelClickListener(WheelClockActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.wheelClockLayout.setVisibility(View.INVISIBLE);
	}
}
