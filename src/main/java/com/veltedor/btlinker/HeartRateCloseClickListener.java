/*
 * Finishes the heart rate activity when its close view is clicked.
 */
package com.veltedor.btlinker;

import android.view.View;

class HeartRateCloseClickListener implements View.OnClickListener {

    final HearRateActivity activity;

    HeartRateCloseClickListener(HearRateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
