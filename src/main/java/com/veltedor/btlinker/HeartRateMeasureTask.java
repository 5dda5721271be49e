/*
 * Drives one measurement run on a background thread. It clears the previous results, then ticks
 * about every half second, advancing frameCount and the progress bar and posting code 1. It stops
 * at 60 ticks, once the limit is passed, or when measuring is cleared.
 */
package com.veltedor.btlinker;

import com.veltedor.views.HeartRateChartView;

class HeartRateMeasureTask implements Runnable {

    final HearRateActivity activity;
    
    private final int limit;

    HeartRateMeasureTask(HearRateActivity activity, int limit) {
        this.activity = activity;

        this.limit = limit;
    }

    @Override
	public void run() {
		activity.startTimer();
		// 准备开始重新测量，清空上次测量留下来的结果
		HearRateActivity.history.clear();
		HeartRateChartView.measureNum = 1;
		HeartRateChartView.lines.clear();
		HeartRateChartView.heartRates.clear();
		// measuring is static and the preview callback also clears it, so this loop ends at its
		// next check.
		while (activity.frameCount <= limit && HearRateActivity.measuring) {
			try {
                activity.frameCount++;
                activity.progressBar.setProgress(activity.frameCount, activity.finished);
                activity.uiHandler.sendEmptyMessage(1);
                // Only readings from 31 to 149 update the circle view.
                if (activity.currentReading != 0 && activity.currentReading > 30
                        && activity.currentReading < 150) {
                    activity.circleView.setHeartRate(activity.currentReading);
                }
                // 计数到60时结束测量并进行分析
                if (activity.frameCount == 60) {
                    HearRateActivity.measuring = false;
                    activity.finished = true;
                    activity.startAnalysisThread();
                    activity.uiHandler.sendEmptyMessage(2);
                    break;
                }
				Thread.sleep(500);
			} catch (Exception ex) {
			}
		}
		// This cleanup runs however the loop ended. Resetting frameCount to 0 lets a later code 1
		// restore the start button.
		activity.stopMeasurementUi();
		activity.frameCount = 0;
		activity.stopTimer();
	}

}
