/*
 * Ties the camera to the preview surface. On creation it opens a camera, attaches the preview
 * display and frame listener, rotates the display to portrait and starts the preview. On each size
 * change it turns on torch mode and starts the preview again. Failures in either step are
 * swallowed.
 */
package com.veltedor.btlinker;

import android.hardware.Camera;
import android.view.SurfaceHolder;

class HeartRateSurfaceCallback implements SurfaceHolder.Callback {

    final HearRateActivity activity;

    HeartRateSurfaceCallback(HearRateActivity activity) {
        this.activity = activity;
    }

    /**
     * 在surface的大小发生改变时激发
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        try {
            Camera.Parameters params = HearRateActivity.camera.getParameters();
            params.setFlashMode("torch");//开启闪光灯
            HearRateActivity.camera.setParameters(params);
            HearRateActivity.camera.startPreview();
        } catch (Exception ex) {
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // 获得相机实例
            if (activity.cameraCount == 2) {
                HearRateActivity.camera = Camera.open(0);
            } else {
                HearRateActivity.camera = Camera.open();
            }
            HearRateActivity.camera.setPreviewDisplay(activity.previewHolder);
            // From here on, every preview frame is delivered to frameListener.
            HearRateActivity.camera.setPreviewCallback(activity.frameListener);

            // android默认采用的是横屏模式，这里进行参数设置，预览和拍摄采用竖屏模式
            Camera.Parameters params = HearRateActivity.camera.getParameters();

            HearRateActivity.camera.setParameters(params);
            // Rotates only the on-screen preview by 90 degrees; the frame bytes given to the
            // preview callback keep the sensor's orientation.
            HearRateActivity.camera.setDisplayOrientation(90);
            HearRateActivity.camera.startPreview();
        } catch (Throwable t) {
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }
}
