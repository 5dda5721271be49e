/*
 * The camera screen's back button: a click takes the same path as the system back key on
 * TakePictureActivity.
 */
package com.veltedor.btlinker;

import android.view.View;

class TakePictureBackListener implements View.OnClickListener {
	final TakePictureActivity activity;

	TakePictureBackListener(TakePictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
