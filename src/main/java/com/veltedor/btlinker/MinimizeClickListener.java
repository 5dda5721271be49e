/*
 * Dismisses the popup menu and moves the whole task to the background without finishing the
 * activity.
 */
package com.veltedor.btlinker;

import android.view.View;

class MinimizeClickListener implements View.OnClickListener {
	final MainActivity activity;

	MinimizeClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.popupWindow.dismiss();
		activity.moveTaskToBack(true);
	}
}
