/*
 * Close button handler that finishes RegisterActivity and does nothing else on click.
 */
package com.veltedor.btlinker;

import android.view.View;

class RegisterCloseListener implements View.OnClickListener {

	final RegisterActivity activity;

	RegisterCloseListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
