/*
 * Saves the height picker's choice. It stores the wheel's label as the user's height, or "170"
 * when the label is null or empty, persists the user info and closes the activity.
 */
package com.veltedor.btlinker;

import android.view.View;

class HeightSaveClickListener implements View.OnClickListener{
	final WheelHeightActivity activity;
	HeightSaveClickListener(final WheelHeightActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(View view) {
		if(this.activity.label!=null&&!this.activity.label.equals("")){
			UserPreferences.height=this.activity.label;
		}else{
			UserPreferences.height="170";
		}
		UserPreferences.saveUserInfo();
		this.activity.finish();
	}
}
