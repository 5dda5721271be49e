package com.veltedor.btlinker;

import android.util.Log;

/**
 * Counts refreshFlag up to calculateIntakeRatio() and sets the bar after each step. It never
 * counts down.
 */
class CalorieProgressTask implements Runnable {
    final DietActivity dietActivity;

    CalorieProgressTask(DietActivity dietactivity) {
	dietActivity = dietactivity;
    }

    public void run() {
	Log.i("lxf", (new StringBuilder("calculateProgess()= ")).append(
		dietActivity.calculateIntakeRatio()).toString());
	for (; dietActivity.refreshFlag < dietActivity.calculateIntakeRatio(); dietActivity.progressBar
		.setProgress(dietActivity.refreshFlag)) {
	    DietActivity dietactivity = dietActivity;
	    dietactivity.refreshFlag = dietactivity.refreshFlag + 1;
	}
    }
}
