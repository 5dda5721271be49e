package com.veltedor.btlinker;

import android.util.Log;

/**
 * Counts barProgress up to calculateIntakeRatio() and sets the bar after each step. It never
 * counts down.
 */
class CalorieProgressTask implements Runnable {
    final DietActivity dietActivity;

    CalorieProgressTask(DietActivity activity) {
	dietActivity = activity;
    }

    public void run() {
	Log.i("lxf", (new StringBuilder("calculateProgess()= ")).append(
		dietActivity.calculateIntakeRatio()).toString());
	for (; dietActivity.barProgress < dietActivity.calculateIntakeRatio(); dietActivity.progressBar
		.setProgress(dietActivity.barProgress)) {
	    dietActivity.barProgress = dietActivity.barProgress + 1;
	}
    }
}
