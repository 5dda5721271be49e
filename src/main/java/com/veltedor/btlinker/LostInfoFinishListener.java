/*
 * Closes the lost-info screen when the clicked view is tapped.
 */
package com.veltedor.btlinker;

import android.view.View;

class LostInfoFinishListener implements View.OnClickListener {
	final LostInfoActivity activity;

	LostInfoFinishListener(LostInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
