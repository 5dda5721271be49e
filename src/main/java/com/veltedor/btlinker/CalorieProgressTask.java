package com.veltedor.btlinker;

import android.util.Log;

/**
 * Counts barProgress up to calculateIntakeRatio() and sets the bar after each step. It never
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
	for (; dietActivity.barProgress < dietActivity.calculateIntakeRatio(); dietActivity.progressBar
		.setProgress(dietActivity.barProgress)) {
	    DietActivity dietactivity = dietActivity;
	    dietactivity.barProgress = dietactivity.barProgress + 1;
	}
    }
}
