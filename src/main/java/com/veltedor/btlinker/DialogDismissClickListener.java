/*
 * Closes the clock activity's dialog, then finishes the activity itself, in that order.
 */
package com.veltedor.btlinker;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
	final WheelClockActivity activity;
	DialogDismissClickListener(WheelClockActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.dialog.dismiss();
		this.activity.finish();
	}
}
