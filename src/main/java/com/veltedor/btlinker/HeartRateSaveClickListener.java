package com.veltedor.btlinker;

import android.content.DialogInterface;

class HeartRateSaveClickListener implements DialogInterface.OnClickListener {

    final HeartRateHandler handler;

    HeartRateSaveClickListener(HeartRateHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Saves averageRate, which case 2 of HeartRateHandler set to the average.
        handler.activity.saveHeartRate(handler.activity.averageRate);
    }
}
