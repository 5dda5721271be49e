/*
 * Closes the OK-login screen when the back view is tapped.
 */
package com.veltedor.btlinker;

import android.view.View;

class OkLoginBackListener implements View.OnClickListener {
	final OkLoginActivity activity;

	OkLoginBackListener(OkLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
