/*
 * Dialog button handler that finishes the firmware update activity reached through the given
 * FwUpdateHandler; that handler attaches it to the OK button of its warning dialog.
 */
package com.veltedor.views;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {
	final FwUpdateHandler handler;

	FinishOnClickListener(FwUpdateHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		handler.activity.finish();
	}
}
