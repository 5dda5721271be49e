/*
 * Closes the OK-login screen when the close view is tapped.
 */
package com.veltedor.btlinker;

import android.view.View;

class OkLoginCloseListener implements View.OnClickListener { // 返回

	final OkLoginActivity activity;

	OkLoginCloseListener(OkLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
