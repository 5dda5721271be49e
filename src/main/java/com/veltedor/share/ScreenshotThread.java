/*
 * Background thread that writes the root view's drawing cache to a fixed PNG path. Its run method
 * sets the shared path first, then recreates the file, builds the cache and compresses it. Every
 * exception is printed and swallowed, so the caller gets no signal of failure.
 */
package com.veltedor.share;

import android.graphics.Bitmap;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saves a PNG of the view's root and stores its path in shareManager.screenshotPath.
 */
class ScreenshotThread extends Thread {
	final ShareManager shareManager;
	private final View view;

	ScreenshotThread(ShareManager shareManager, View view) {
		this.shareManager = shareManager;
		this.view = view;
	}

	@Override
	public synchronized void run() {
		try {

			// Assigned before any file work, so screenshotPath is set even when the capture later
			// fails.
			shareManager.screenshotPath="/sdcard/btlinker/screenShotsPicture.png";

			File screenshotFile = new File(shareManager.screenshotPath);

			// Deleting and recreating leaves an empty file. That file stays empty if the bitmap
			// turns out null.
			if (screenshotFile.exists())
				screenshotFile.delete();
			screenshotFile.createNewFile();
			System.out.println("......" + shareManager.screenshotPath);

			View rootView = view.getRootView();
			rootView.setDrawingCacheEnabled(true);
			rootView.buildDrawingCache();
			// getDrawingCache can return null, for example for a view with zero size, and the null
			// check covers that case.
			Bitmap bitmap = rootView.getDrawingCache();

			if (bitmap != null) {
				FileOutputStream fos = new FileOutputStream(screenshotFile);
				// PNG is lossless, so the quality value 100 has no effect on the output.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
