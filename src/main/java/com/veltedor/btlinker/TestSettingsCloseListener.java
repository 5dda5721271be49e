/*
 * Click listener that closes the TestSettings screen without storing anything.
 */
package com.veltedor.btlinker;

import android.view.View;

class TestSettingsCloseListener implements View.OnClickListener {
	final TestSettings settings;

	TestSettingsCloseListener(TestSettings settings) {
		this.settings = settings;
	}

	@Override
	public void onClick(View v) {
		settings.finish();
	}
}
