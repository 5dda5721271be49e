/*
 * Click listener on UpdateActivity's menu button that closes the screen with finish.
 */
package com.veltedor.btlinker;

import android.view.View;

class UpdateMenuClickListener implements View.OnClickListener {
	final UpdateActivity activity;

	UpdateMenuClickListener(UpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
