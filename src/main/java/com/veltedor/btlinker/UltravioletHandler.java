/*
 * Runs on the Ultraviolet screen's thread and moves its views there for the slide worker.
 */
package com.veltedor.btlinker;

import android.os.Handler;
import android.os.Message;

/**
 * Moves the UV indicator and its level label for UvIndicatorSlideTask: arg1 is how far above
 * level 0 they stand, in the 0..800 steps of the scale.
 */
class UltravioletHandler extends Handler {

	final Ultraviolet activity;

	UltravioletHandler(Ultraviolet activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Subtracting moves up: arg1 of 400 places both views 400 units above defaultIndicatorY
		// and defaultLevelY.
		activity.layoutIndicators(Ultraviolet.defaultIndicatorY - msg.arg1, Ultraviolet.defaultLevelY - msg.arg1);
	}
}
