/*
 * Saves the jog step picker's choice. It stores the label as jogStepLen, or "60" when the label is
 * null or empty, persists user info and finishes the activity.
 */
package com.veltedor.btlinker;

import android.view.View;

class JogSaveClickListener implements View.OnClickListener {
	final WheelJogActivity activity;
	JogSaveClickListener(final WheelJogActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(View view) {
		if(this.activity.label!=null&&!this.activity.label.equals("")){
			UserPreferences.jogStepLen=this.activity.label;
		}else{
			UserPreferences.jogStepLen="60";
		}
		UserPreferences.saveUserInfo();
		this.activity.finish();
	}
}
