/*
 * One step of the slide-back animation: it lowers touchX by 9 and, while touchX is still
 * non-negative, reposts itself after 10 ms and redraws. For example, starting at 100 it steps
 * through 91, 82 and so on down to 1, then stops at -8. The hint layout reappears once touchX
 * drops below the lock image's width.
 */
package com.veltedor.layout;

import android.view.View;

class SliderTask implements Runnable {
	final SliderRelativiLayout layout;

	SliderTask(SliderRelativiLayout layout) {
		this.layout = layout;
	}

	public void run() {
		layout.touchX -= 9;
		if (layout.touchX >= 0) {
			layout.lockHandler.postDelayed(layout.slideTask, 10);
			layout.invalidate();
			if (layout.touchX < layout.lockImage.getWidth())
				layout.lockLayout.setVisibility(View.VISIBLE);
		}
	}
}
