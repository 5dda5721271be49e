/*
 * Switches TakePictureActivity's preview between cameras. It scans the camera list for the first
 * camera that faces differently from cameraFacing, swaps the open camera for it and records the
 * new facing.
 */
package com.veltedor.btlinker;

import android.hardware.Camera;
import android.view.View;

/**
 * Turns the preview to the first camera that faces the other way.
 */
class CameraSwitchListener implements View.OnClickListener {
	final TakePictureActivity activity;

	CameraSwitchListener(TakePictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < activity.cameraCount; i++) {
			Camera.getCameraInfo(i, activity.cameraInfo);
			if (activity.cameraInfo.facing != activity.cameraFacing) {
				try {
					if (activity.camera != null) {
						activity.camera.stopPreview();
						activity.camera.release();
					}
					activity.camera = Camera.open(i);
					activity.camera.setPreviewDisplay(activity.surfaceHolder);
					activity.camera.setDisplayOrientation(90);
					activity.camera.startPreview();
					activity.cameraFacing = activity.cameraInfo.facing;
				} catch (Exception e) {
					e.printStackTrace();
				}
				// It returns after the first match even if opening threw. If no camera faces the
				// other way, the click changes nothing.
				return;
			}
		}
	}
}
