/*
 * Worker task for TestSettings. It builds the upload target from the screen's fields and sends one
 * empty message with the outcome.
 */
package com.veltedor.btlinker;

import com.veltedor.lib.update.BcsStorage;

import java.io.File;

/**
 * Uploads the factory test's database to the cloud storage under the product model and the
 * assembly line and station of the settings, and reports to the screen's handler: 1 uploaded,
 * 0 no database or the upload failed.
 */
class DatabaseUploadRunnable implements Runnable {
	final TestSettings settings;

	DatabaseUploadRunnable(TestSettings settings) {
		this.settings = settings;
	}

	@Override
	public void run() {
		File database = settings.getDatabasePath("xrz-btlinker-library-test");
		// The line label joins the assembly-line and aNo texts with a dash; for example, 3 and 12
		// give 3-12.
		String line = settings.assemblyLineEdit.getText() + "-" + settings.aNoEdit.getText();
		boolean uploaded = database.exists()
				&& BcsStorage.tryUpload(settings.productModelEdit.getText().toString(), line, database);
		settings.handler.sendEmptyMessage(uploaded ? 1 : 0);
	}
}
