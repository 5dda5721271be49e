/*
 * Applies heart rate updates to the screen on the handler's looper, chosen by message code. Code 0
 * adds the pulse circle, 1 shows the latest valid reading, or restores the start button when no
 * frames are counted, 2 averages the history and offers to save it, and 4 clears the circle. The
 * measure task, preview callback and tick task post these codes and share the activity's static
 * history and reading fields. Code 3, which the tick task posts, matches no case and is ignored.
 */
package com.veltedor.btlinker;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import com.xinruizhi.btlinker.R;

// 响应UI变化的Handler
class HeartRateHandler extends Handler {
	
	final HearRateActivity activity;
	
	HeartRateHandler(HearRateActivity activity) {
		this.activity = activity;
	}

	@Override
    public void handleMessage(Message msg) {
        // The catch around the whole switch silently drops any failure, leaving the screen as far
        // as it got, with nothing logged.
        try {
            switch (msg.what) {
                case 0:
                    activity.circleLayout.addView(activity.circleView);
                    break;
                case 1:
                    // A frameCount of 0 means no run is in progress, because the measure task and
                    // preview callback both reset it to 0 when they stop. Code 1 then restores the
                    // start button and stops the UI and timer.
                    if (activity.frameCount == 0) {
                        activity.startButton.setText(R.string.Heart_start);
                        activity.startButton.setClickable(true);
                        activity.stopMeasurementUi();
                        activity.stopTimer();
                    } else {
                        activity.startButton.setText(R.string.Heart_starting);
                        activity.startButton.setClickable(false);
                        // The reading is split over three digit views: 123 shows 1, 2 and 3 in
                        // white, while 72 shows a grey 0 followed by a white 7 and 2.
                        String bpm = HearRateActivity.lastValidReading + "";
                        if (HearRateActivity.lastValidReading >= 100) {
                            activity.firstPointer.setText(bpm.substring(0, 1));
                            activity.firstPointer.setTextColor(Color.WHITE);
                            activity.secondPointer.setText(bpm.substring(1, 2));
                            activity.secondPointer.setTextColor(Color.WHITE);
                            activity.thirdPointer.setText(bpm.substring(2, 3));
                            activity.thirdPointer.setTextColor(Color.WHITE);
                        } else if (HearRateActivity.lastValidReading >= 50) {
                            activity.firstPointer.setText("0");
                            activity.firstPointer.setTextColor(Color
                                    .parseColor("#686969"));
                            activity.secondPointer.setText(bpm.substring(0, 1));
                            activity.secondPointer.setTextColor(Color.WHITE);
                            activity.thirdPointer.setText(bpm.substring(1, 2));
                            activity.thirdPointer.setTextColor(Color.WHITE);
                        }
                    }
                    break;
                case 2://和上边差不多，显示平均值
                    // Empty history means no valid reading was recorded, so the display is reset
                    // instead of averaged.
                    if (HearRateActivity.history.size() > 0) {
                        int value = 0;
                        for (int i = 0; i < HearRateActivity.history.size(); i++) {
                            value += (Integer) HearRateActivity.history.get(i);
                        }
                        // Integer division truncates: readings 70, 71 and 73 sum to 214 and
                        // average 71.
                        value /= HearRateActivity.history.size();
                        activity.averageRate = value;

                        String bpm = activity.averageRate + "";

                        if (activity.averageRate >= 100) {
                            activity.firstPointer.setText(bpm.substring(0, 1));
                            activity.firstPointer.setTextColor(Color.WHITE);
                            activity.secondPointer.setText(bpm.substring(1, 2));
                            activity.secondPointer
                                    .setTextColor(Color.WHITE);
                            activity.thirdPointer.setText(bpm.substring(2, 3));
                            activity.thirdPointer.setTextColor(Color.WHITE);
                        } else {
                            activity.firstPointer.setText("0");
                            activity.firstPointer.setTextColor(Color
                                    .parseColor("#686969"));
                            activity.secondPointer.setText(bpm.substring(0, 1));
                            activity.secondPointer
                                    .setTextColor(Color.WHITE);
                            activity.thirdPointer.setText(bpm.substring(1, 2));
                            activity.thirdPointer.setTextColor(Color.WHITE);
                        }
                        // The save prompt is offered only for a nonzero average; its OK button
                        // saves averageRate.
                        if (activity.averageRate != 0) {
                            new AlertDialog.Builder(activity).setTitle("")
                                    .setMessage(R.string.savemessage)
                                    .setPositiveButton(R.string.button_ok,
                                            new HeartRateSaveClickListener(this))
                                    .setNegativeButton(R.string.button_cancel,
                                            new HeartRateCancelClickListener(this))
                                    .show();
                        }
                    } else {
                        activity.resetDisplay();
                    }
                    // Whether or not an average was shown, code 2 ends the measurement UI,
                    // re-enables the start button and rebuilds the circle view for the next run.
                    activity.stopMeasurementUi();
                    activity.startButton.setText(R.string.Heart_start);
                    activity.startButton.setClickable(true);
                    activity.rebuildCircleView();
                    break;
                case 4:
                    // Removes every child of circleLayout, undoing what code 0 added.
                    activity.circleLayout.removeAllViews();
                    break;
            }
        } catch (Exception ex) {
        }
    }

}
