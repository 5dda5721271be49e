/*
 * Routes TakePictureActivity messages: code 0 clears capturing and loads the newest picture, code
 * 1 starts a capture, and code 3 only reloads the picture. Other codes are ignored.
 */
package com.veltedor.btlinker;

import android.os.Handler;
import android.os.Message;

class TakePictureHandler extends Handler {

	final TakePictureActivity activity;

	TakePictureHandler(TakePictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				activity.capturing = false;
				activity.loadLatestPicture();
				break;
			case 1:
				activity.startCapture();
				break;
			case 3:
				activity.loadLatestPicture();
				break;
		}
	}
}
