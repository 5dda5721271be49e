package com.veltedor.btlinker;

import android.view.View;
import android.view.View.OnClickListener;

class SettingsCancelListener implements OnClickListener {

	final WheelSettingsActivity activity;

	SettingsCancelListener(WheelSettingsActivity wheelSettingsActivity) {
		this.activity = wheelSettingsActivity;
	}

	@Override
	public void onClick(View v) {
		// Releases bellPlayer but saves nothing, so earlier settings stay as they were.
		if(activity.bellPlayer!=null){
			activity.bellPlayer.stop();
		}		
		activity.finish();
	}

}
