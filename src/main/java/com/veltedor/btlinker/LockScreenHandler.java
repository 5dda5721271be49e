/*
 * Closes the lock screen when a message whose code equals LockScreenActivity.slideUnlockLevel
 * arrives.
 */
package com.veltedor.btlinker;

import android.os.Handler;
import android.os.Message;

class LockScreenHandler extends Handler {
	final LockScreenActivity activity;

	LockScreenHandler(LockScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == LockScreenActivity.slideUnlockLevel)
			activity.finish();
	}
}
