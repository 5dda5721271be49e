/*
 * Handler that finishes UserGetImgIcon on any message; the message's what and obj are not read.
 */
package com.veltedor.btlinker;

import android.os.Handler;
import android.os.Message;

/**
 * The avatar could not be made: the screen, which has no view of its own, closes.
 */
class CropErrorHandler extends Handler {
	final UserGetImgIcon activity;

	CropErrorHandler(UserGetImgIcon activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		activity.finish();
	}
}
