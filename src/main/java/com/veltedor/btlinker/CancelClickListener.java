/*
 * Cancel button of UltravioletDialog; a click finishes the dialog activity and does nothing else.
 */
package com.veltedor.btlinker;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

	final UltravioletDialog activity;

	CancelClickListener(UltravioletDialog activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
