/*
 * Both starts a capture and receives its result. run asks TakePictureActivity's camera for a
 * picture and passes this object as the JPEG callback. onPictureTaken writes the bytes to a new
 * file, has the activity decode a sampled copy, writes that copy over the file and restarts the
 * preview.
 */
package com.veltedor.btlinker;

import android.graphics.Bitmap;
import android.hardware.Camera;

import com.veltedor.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The shutter: plays its sound and takes the picture; the camera's JPEG is saved under the app's
 * folder, then replaced by the screen's smaller copy turned upright, as the newest picture. The
 * preview then goes on.
 */
class ShutterRunnable implements Runnable, Camera.PictureCallback {
	final TakePictureActivity activity;

	ShutterRunnable(TakePictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.camera != null) {
			// Plays sound ID 1 from the activity's SoundPool at full left and right volume, with
			// no loop and normal rate.
			activity.soundPool.play(1, 1, 1, 0, 0, 1);
			// The shutter and raw callbacks are null, so the camera calls back only with the JPEG.
			activity.camera.takePicture(null, null, this);
		}
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		try {
			// The name is the current time in milliseconds; mkdirs creates the folder on first use
			// and does nothing once it exists.
			File file = new File(AppUtils.buildBtlinkerPath(String.valueOf(System.currentTimeMillis()), ".jpg"));
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			out.write(data);
			out.close();
			// The sampled bitmap replaces the camera's bytes in the same file at JPEG quality 100.
			Bitmap picture = activity.decodeSampledBitmap(file.getPath());
			out = new FileOutputStream(file);
			picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The camera stops its preview after takePicture, so it is restarted here even when saving
		// failed.
		camera.startPreview();
	}
}
