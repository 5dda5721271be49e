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

			// Assigned before writing, so the path is set even when capture fails.
			shareManager.screenshotPath="/sdcard/btlinker/screenShotsPicture.png";

			File fFolder = new File(shareManager.screenshotPath);

			if (fFolder.exists())
				fFolder.delete();
			fFolder.createNewFile();
			System.out.println("......" + shareManager.screenshotPath);

			View view2 = view.getRootView();
			view2.setDrawingCacheEnabled(true);
			view2.buildDrawingCache();
			Bitmap bitmap = view2.getDrawingCache();

			// With no cache, the new file stays empty.
			if (bitmap != null) {
				FileOutputStream fos = new FileOutputStream(fFolder);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
