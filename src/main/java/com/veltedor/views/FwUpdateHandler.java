/*
 * Message handler for the firmware update screen. FwUpdateReceiver sends message 1 when a control
 * reply arrives after the BLE link is gone; the handler then stops the activity's timers and shows
 * a warning dialog whose OK button finishes the activity.
 */
package com.veltedor.views;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.xinruizhi.btlinker.R;

class FwUpdateHandler extends Handler {
    final FwUpdateActivity activity;

    FwUpdateHandler(FwUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Any other message code is ignored.
		if(msg.what==1){
			activity.stopTimers();
			
			new AlertDialog.Builder(activity).setTitle(activity.getResources().getString(R.string.bind_warm))
				.setMessage(activity.getResources().getString(R.string.FirmwareUpgrade_msg))
				.setPositiveButton(activity.getResources().getString(R.string.button_ok), new FinishOnClickListener(FwUpdateHandler.this)).show();
		}
	}
}
