/*
 * Click listener on TestSettings that starts the upload through settings.startUpload.
 */
package com.veltedor.btlinker;

import android.view.View;

class TestSettingsActionListener implements View.OnClickListener {
	final TestSettings settings;

	TestSettingsActionListener(TestSettings settings) {
		this.settings = settings;
	}

	@Override
	public void onClick(View v) {
		settings.startUpload();
	}
}
