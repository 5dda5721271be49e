/*
 * Handler for SleepDataActivity. A message with code 1 sends the sleep-detail command using the
 * activity's current loadState, and other codes are ignored.
 */
package com.veltedor.btlinker;

import android.os.Handler;
import android.os.Message;

import com.veltedor.lib.bluetooth.BleCommandSender;

class SleepDataHandler extends Handler {

	final SleepDataActivity activity;

	SleepDataHandler(SleepDataActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
			case 1:
				BleCommandSender.sendSleepDetail((byte) 1, (byte) 1,
						(byte) activity.loadState, 0);
		}
	}
}
