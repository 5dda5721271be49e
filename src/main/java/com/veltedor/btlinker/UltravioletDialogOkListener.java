/*
 * Click listener for the UltravioletDialog screen's OK button; the dialog is an activity, so
 * closing it means calling finish.
 */
package com.veltedor.btlinker;

import android.view.View;

class UltravioletDialogOkListener implements View.OnClickListener {

	final UltravioletDialog activity;

	UltravioletDialogOkListener(UltravioletDialog activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The dialog only informs, so OK acknowledges it and closes it.
		activity.finish();
	}
}
