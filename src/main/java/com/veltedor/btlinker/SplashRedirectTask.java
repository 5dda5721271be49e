/*
 * Timer task that opens MainActivity from the gesture slide screen, finishes that screen, and then
 * cancels its own timer so it does not run again.
 */
package com.veltedor.btlinker;

import android.content.Intent;

import java.util.Timer;
import java.util.TimerTask;

class SplashRedirectTask extends TimerTask {
	final GestureSlideActivity activity;
	private final Timer timer;

	SplashRedirectTask(GestureSlideActivity activity, Timer timer) {
		this.activity = activity;
		this.timer = timer;
	}

	@Override
	public void run() {
		Intent intent = new Intent(activity, MainActivity.class);
		activity.startActivity(intent);
		activity.finish();
		timer.cancel();
	}
}
