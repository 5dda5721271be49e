/*
 * Click listener on TakePictureActivity that passes the tap to the activity's openPicture method.
 */
package com.veltedor.btlinker;

import android.view.View;

class TakePictureClickListener implements View.OnClickListener {
	final TakePictureActivity activity;

	TakePictureClickListener(TakePictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openPicture();
	}
}
