/*
 * Dialog button handler for TestSettings that finishes the settings screen, whatever button index
 * it receives.
 */
package com.veltedor.btlinker;

import android.content.DialogInterface;

class DialogCancelFinishListener implements DialogInterface.OnClickListener {
	final TestSettings settings;

	DialogCancelFinishListener(TestSettings settings) {
		this.settings = settings;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		settings.finish();
	}
}
