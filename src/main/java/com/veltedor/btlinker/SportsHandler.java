package com.veltedor.btlinker;

import android.os.Handler;
import android.os.Message;

class SportsHandler extends Handler {

	final SportsActivity activity;

	SportsHandler(SportsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
			// Code 1 sends the category command for the current activity.dayOffset.
			case 1:
				activity.sendYesterdayCategoryCommand(activity.dayOffset);
		}
	}
}
