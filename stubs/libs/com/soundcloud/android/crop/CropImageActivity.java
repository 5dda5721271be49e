package com.soundcloud.android.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the android-crop library's crop screen (part of the Crop stand-in). It cuts the
 * largest centred square out of the source image when asked for a square (else keeps it whole),
 * writes it as PNG to the output Uri and returns at once: RESULT_OK with the output, or
 * Crop.RESULT_ERROR with the cause. No one drags a frame here.
 */
public class CropImageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent request = getIntent();
		Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try {
			InputStream in = getContentResolver().openInputStream(request.getData());
			// The image's EXIF orientation is not applied, unlike the library's crop screen, which
			// rotates by it.
			Bitmap image = BitmapFactory.decodeStream(in);
			in.close();
			if (image == null) {
				throw new IOException("Not an image: " + request.getData());
			}
			if (request.getBooleanExtra(Crop.EXTRA_SQUARE, false)) {
				int side = Math.min(image.getWidth(), image.getHeight());
				image = Bitmap.createBitmap(image, (image.getWidth() - side) / 2,
						(image.getHeight() - side) / 2, side, side);
			}
			OutputStream out = getContentResolver().openOutputStream(output);
			image.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
		} catch (Exception e) {
			setResult(Crop.RESULT_ERROR, new Intent().putExtra(Crop.EXTRA_ERROR, e));
		}
		finish();
	}
}
