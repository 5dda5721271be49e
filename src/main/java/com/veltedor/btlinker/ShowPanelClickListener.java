/*
 * Makes the clock wheel panel visible again; the hide and confirm handlers set it back to
 * INVISIBLE.
 */
package com.veltedor.btlinker;

import android.view.View;

class ShowPanelClickListener implements View.OnClickListener{
	final WheelClockActivity activity;
	ShowPanelClickListener(WheelClockActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.wheelClockLayout.setVisibility(View.VISIBLE);
	}
}
