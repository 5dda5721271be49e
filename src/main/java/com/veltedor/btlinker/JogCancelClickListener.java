/*
 * Cancels the jog step picker: finishes the activity without storing anything in UserPreferences.
 */
package com.veltedor.btlinker;

import android.view.View;

class JogCancelClickListener implements View.OnClickListener{
	final WheelJogActivity activity;
	JogCancelClickListener(final WheelJogActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.finish();
	}
}
