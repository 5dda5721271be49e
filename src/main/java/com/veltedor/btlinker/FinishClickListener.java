/*
 * Closes the login screen when the clicked view is tapped.
 */
package com.veltedor.btlinker;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final LoginActivity activity;

	FinishClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
