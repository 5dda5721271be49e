/*
 * Starts and stops the device vibrator for an activity. pattern lists alternating off and on
 * durations in milliseconds, and repeat loops the pattern from index 1 until cancelVibration.
 */
package com.veltedor.btlinker;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

public class VibratorUtil {
    public static void startVibration(Activity activity, long[] pattern, boolean repeat) {
        ((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(pattern, repeat ? 1 : -1);
    }


    public static void cancelVibration(Activity activity) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.cancel();
    }
}
