/*
 * Re-enables the about screen's check-update layout whenever this view is touched, returning false
 * so the touch still goes on to its normal handling.
 */
package com.veltedor.btlinker;

import android.view.MotionEvent;
import android.view.View;

class AboutTouchListener implements View.OnTouchListener {
	final AboutActivity activity;

	AboutTouchListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 使检查更新按键能点击
		activity.checkUpdateLayout.setClickable(true);
		return false;
	}
}
