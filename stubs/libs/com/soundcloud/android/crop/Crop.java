package com.soundcloud.android.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Stand-in for the android-crop library's Crop builder (com.soundcloud.android.crop), which Maven
 * Central serves only as an AAR built on support libraries it does not serve. Only the members the
 * app calls. start() opens CropImageActivity for REQUEST_CROP; the caller's onActivityResult then
 * gets RESULT_OK with the output Uri (getOutput), or RESULT_ERROR with the cause (getError).
 */
public class Crop {
	public static final int REQUEST_CROP = 6709;
	public static final int RESULT_ERROR = 404;
	static final String EXTRA_SQUARE = "aspect_square";
	static final String EXTRA_ERROR = "error";

	private final Intent intent = new Intent();

	/** A crop of the image at source. */
	public Crop(Uri source) {
		intent.setData(source);
	}

	/** Where the cropped image is written. */
	public Crop output(Uri output) {
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		return this;
	}

	/** Crops to a square. */
	public Crop asSquare() {
		intent.putExtra(EXTRA_SQUARE, true);
		return this;
	}

	public void start(Activity activity) {
		intent.setClass(activity, CropImageActivity.class);
		activity.startActivityForResult(intent, REQUEST_CROP);
	}

	public static Uri getOutput(Intent result) {
		return result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
	}

	public static Throwable getError(Intent result) {
		return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
	}
}
