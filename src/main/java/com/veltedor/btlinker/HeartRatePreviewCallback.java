/*
 * While measuring is set, turns each camera preview frame into a reading. The frame's average red
 * value from AppUtils, divided by 3, becomes currentReading, which is recorded only when it lies
 * strictly between 50 and 150. Low readings count toward stopping the run.
 */
package com.veltedor.btlinker;

import android.hardware.Camera;

class HeartRatePreviewCallback implements Camera.PreviewCallback {
    final HearRateActivity activity;

    HeartRatePreviewCallback(HearRateActivity activity) {
        this.activity = activity;
    }

    @Override
    public synchronized void onPreviewFrame(byte[] data, Camera cam) {
        try {
            if (HearRateActivity.measuring) {
                //判断传回的data是否为空
                if (data == null) throw new NullPointerException();
                //取得预览尺寸
                Camera.Size size = HearRateActivity.camera.getParameters().getPreviewSize();
                if (size == null) {
                    throw new NullPointerException();
                }
                int width = size.width;
                int height = size.height;
                //这里应该是亮度值
                activity.currentReading = com.veltedor.lib.util.AppUtils.averageRed(data.clone(), width, height) / 3;
                if (activity.currentReading > 50 && activity.currentReading < 150) {
                    HearRateActivity.history.add(activity.currentReading);
                    HearRateActivity.lastValidReading = activity.currentReading;
                }

                HearRateActivity.setPulseValue(activity.currentReading);
                System.out.println("temp=" + activity.currentReading);
                // 连续多次低于50则停止测量
                if (activity.currentReading < 50) {
                    // Higher readings do not reset lowReadingCount in this method, so the sixth
                    // frame below 50 since the last stop ends the run even when the low frames are
                    // not consecutive. A reading of exactly 50 is neither recorded nor counted as
                    // low.
                    HearRateActivity.lowReadingCount++;
                }
                // On a stop the history is cleared and code 1 is posted with frameCount at 0, so
                // the handler restores the start button instead of averaging.
                if (HearRateActivity.lowReadingCount > 5) {
                    HearRateActivity.measuring = false;
                    activity.frameCount = 0;
                    activity.finished = true;
                    activity.startAnalysisThread();
                    activity.uiHandler.sendEmptyMessage(1);
                    HearRateActivity.lowReadingCount = 0;
                    HearRateActivity.history.clear();
                    activity.resetDisplay();
                }

            }
        } catch (Exception e) {
        }
    }
}
