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
			// Code 1 asks the band for the summary of the day activity.dayOffset days back.
			case 1:
				activity.requestDaySummary(activity.dayOffset);
		}
	}
}
