/*
 * Click listener bound to one TestSettings screen; that screen is its only state.
 */
package com.veltedor.btlinker;

import android.view.View;

/**
 * Done on the test settings: stores the limits and closes the screen.
 */
class SaveAndFinishListener implements View.OnClickListener {
	final TestSettings settings;

	SaveAndFinishListener(TestSettings settings) {
		this.settings = settings;
	}

	@Override
	public void onClick(View v) {
		// Values are stored before finish, so they are kept even though the screen then closes.
		settings.saveSettings();
		settings.finish();
	}
}
