/*
 * Broadcast receiver registered by TakePictureActivity that turns a broadcast into a handler
 * message.
 */
package com.veltedor.btlinker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Takes the voice assistant's "TakePicture" broadcast: message 1 starts a capture.
 */
class TakePictureReceiver extends BroadcastReceiver {
	final TakePictureActivity activity;

	TakePictureReceiver(TakePictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The intent is not read, so any broadcast this receiver gets sends message 1.
		activity.handler.sendEmptyMessage(1);
	}
}
