/*
 * Ties the camera's lifetime to TakePictureActivity's preview surface and shares the open camera
 * through activity.camera, which ShutterRunnable reads.
 */
package com.veltedor.btlinker;

import android.hardware.Camera;
import android.view.SurfaceHolder;

/**
 * Opens the camera facing cameraFacing into the preview surface, and releases it with the surface.
 */
class PreviewSurfaceCallback implements SurfaceHolder.Callback {
	final TakePictureActivity activity;

	PreviewSurfaceCallback(TakePictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			activity.camera = Camera.open(activity.cameraFacing);
			activity.camera.setPreviewDisplay(activity.surfaceHolder);
			// Turns the shown preview by 90 degrees; it does not turn the JPEG bytes that the
			// camera later delivers.
			activity.camera.setDisplayOrientation(90);
			activity.camera.startPreview();
		} catch (Exception e) {
			// If open throws, activity.camera keeps its earlier value; a later step that throws
			// leaves the opened camera in the field.
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The null check covers a failed open, and clearing the field stops ShutterRunnable from
		// using a released camera.
		if (activity.camera != null) {
			activity.camera.stopPreview();
			activity.camera.release();
			activity.camera = null;
		}
	}
}
