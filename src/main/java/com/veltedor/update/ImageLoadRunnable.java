/*
 * Reads the whole asset into memory 1 KB at a time and stores it on the updater for start() to
 * send. Only after that does it post the start-button enable to the UI thread, so the button
 * cannot be pressed before the image is set. On a read error it only logs, leaving the image and
 * the button as they were.
 */
package com.veltedor.update;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Runs once the band, linked again in its update mode, has told which image it runs: reads the new
 * image from the app's assets, then lets the user start the transfer.
 */
class ImageLoadRunnable implements Runnable {
	final FirmwareUpdater updater;

	ImageLoadRunnable(FirmwareUpdater updater) {
		this.updater = updater;
	}

	@Override
	public void run() {
		try {
			// The two parts are joined with no separator, so filePath must end with one.
			InputStream in = updater.activity.getAssets().open(updater.filePath + updater.fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			in.close();
			updater.image = out.toByteArray();
			updater.activity.runOnUiThread(new StartEnableRunnable(updater.activity));
		} catch (IOException e) {
			Log.e("xju", "firmware image: " + e);
		}
	}
}
