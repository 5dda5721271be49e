/*
 * Closes the owning about screen when the clicked view is tapped.
 */
package com.veltedor.btlinker;

import android.view.View;

class AboutFinishListener implements View.OnClickListener {
	final AboutActivity activity;

	AboutFinishListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
