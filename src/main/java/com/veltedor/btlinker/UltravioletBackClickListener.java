/*
 * Click listener on the Ultraviolet screen that sends the tap to onBackPressed, the same path as
 * the system back key.
 */
package com.veltedor.btlinker;

import android.view.View;

class UltravioletBackClickListener implements View.OnClickListener {

	final Ultraviolet activity;

	UltravioletBackClickListener(Ultraviolet activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The back arrow of the UV screen.
		activity.onBackPressed();
	}
}
