/*
 * Animates the loading spinner while loading.running stays true: every 200 ms it steps the static
 * drawing state in CircleProgressView and posts message 1 so the handler redraws on its own
 * thread.
 */
package com.veltedor.btlinker;

import com.veltedor.layout.CircleProgressView;

class LoadingThread extends Thread {
	final Loading loading;

	LoadingThread(Loading loading) {
		this.loading = loading;
	}

	@Override
	public void run() {
		while (loading.running == true) {
			// Text alpha moves by 10 per tick and turns around only when it equals exactly 255 or
			// exactly 5.
			if (loading.fadingIn == true) {
				if (CircleProgressView.textAlpha == 255) {
					loading.fadingIn = false;
				} else CircleProgressView.textAlpha += 10;
			} else if (CircleProgressView.textAlpha == 5) {
				loading.fadingIn = true;
			} else CircleProgressView.textAlpha -= 10;
			CircleProgressView.progressLevel++;
			// progressLevel is held at 12 once it climbs there, so from then on the start angle
			// turns 30 degrees per tick through 0, 30, ..., 300 and back to 0: one cycle every 11
			// ticks, 2.2 seconds.
			if (CircleProgressView.progressLevel == 13) {
				CircleProgressView.progressLevel = 12;
			}
			if (CircleProgressView.progressLevel > 11) {
				if (CircleProgressView.startAngle == 300) {
					CircleProgressView.startAngle = 0;
				} else CircleProgressView.startAngle += 30;
			}
			// 发送更新view的信息
			loading.handler.sendEmptyMessage(1);
			try {
				sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
