/*
 * Handles the save prompt's cancel button and does nothing more, so the average is not saved and
 * the dialog just closes.
 */
package com.veltedor.btlinker;

import android.content.DialogInterface;

class HeartRateCancelClickListener implements DialogInterface.OnClickListener {

    final HeartRateHandler handler;

    HeartRateCancelClickListener(HeartRateHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
