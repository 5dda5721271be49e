/*
 * Chooses and crops a user picture. onCreate works out the save path and starts picking at once.
 * onActivityResult first treats the result as a pick: if it decodes to a bitmap, a square crop
 * into the cache is launched. Otherwise a Crop.REQUEST_CROP result is read back into bytes,
 * decoded, passed to AppUtils.toCircleBitmap, saved to path, and successHandler is signalled.
 */
package com.veltedor.btlinker;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.soundcloud.android.crop.Crop;
import com.veltedor.util.AppUtils;
import com.veltedor.util.ImagePicker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class UserGetImgIcon extends BaseActivity {	
	ImagePicker imagePicker;
	Bitmap bitmap;
	private byte[] imageBytes;
	Thread workThread;
	/**
	 * Filled in onCreate from UserPreferences.registDate and loginName, which must already be set.
	 */
	String path = "";
	Handler successHandler = new CropSuccessHandler(this);
	Handler errorHandler = new CropErrorHandler(this);

	/**
	 * Any exception while opening or decoding the cropped image is swallowed, so a failure just
	 * means no success message is sent.
	 */
	private void handleCropResult(int resultCode, Intent result) {
		ContentResolver resolver = getContentResolver();
		if (resultCode == Activity.RESULT_OK) {
			InputStream stream = null;
			try {
				final Uri resultUri = Crop.getOutput(result);
				stream = resolver.openInputStream(Uri.parse(resultUri
						.toString()));
				imageBytes = UserGetImgIcon.readStream(stream);
				Bitmap cropped = AppUtils.decodeByteArray(imageBytes, null);
                // A null decode skips saving and the success message.
                if (cropped != null) {
                    AppUtils.toCircleBitmap(cropped);
                    AppUtils.saveBitmap(cropped,path);
                    successHandler.sendEmptyMessage(0);
                    // Recycled after saving, so the bitmap can't be used afterwards.
                    cropped.recycle();
                }
                
			} catch (FileNotFoundException e) {
				
			} catch (Exception e) {
				
			}
		} else if (resultCode == Crop.RESULT_ERROR) {
			Toast.makeText(this,
					Crop.getError(result).getMessage(),
					Toast.LENGTH_SHORT).show();
		}
	}

	private void startCrop(Uri uri) {
		// Every crop writes to the same "cropped" cache file, replacing the previous one.
		Uri outputUri = Uri.fromFile(new File(getCacheDir(), "cropped"));
		new Crop(uri).output(outputUri).asSquare().start(this);
	}

	/**
	 * Copies the stream in 1024-byte chunks until read returns -1, then closes both streams, so
	 * callers must not reuse the stream they pass in.
	 */
	public static byte[] readStream(InputStream inStream) throws IOException {
		byte[] buffer = new byte[1024];
		int len = -1;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		byte[] data = outStream.toByteArray();
		outStream.close();
		inStream.close();
		return data;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both pick and crop results pass through imagePicker first. A decodable bitmap is taken
		// as a finished pick, so the crop branch only runs when decoding yields null.
		String imagePath = imagePicker.handlePickResult(requestCode, resultCode,
				data);
		
		bitmap = imagePicker.decodeScaledBitmap(imagePath);
		if (bitmap != null) {
			startCrop(data.getData());
		} else if (requestCode == Crop.REQUEST_CROP) {
			handleCropResult(resultCode, data);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		path = com.veltedor.lib.util.AppUtils.getLocalImagePath(
				UserPreferences.registDate, UserPreferences.loginName);
		imagePicker = new ImagePicker(this);
		// Opens the picker right away; its result returns through onActivityResult.
		imagePicker.pickImage();		
	}

	
}
