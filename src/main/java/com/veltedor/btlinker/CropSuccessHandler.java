/*
 * Handler that finishes UserGetImgIcon for every message it gets, whatever its what or obj;
 * closing the screen is its whole reaction.
 */
package com.veltedor.btlinker;

import android.os.Handler;
import android.os.Message;

/**
 * The cropped avatar is saved: the screen, which has no view of its own, closes.
 */
class CropSuccessHandler extends Handler {
	final UserGetImgIcon activity;

	CropSuccessHandler(UserGetImgIcon activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		activity.finish();
	}
}
