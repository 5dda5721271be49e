/*
 * On the "com.updatefrequency.everyday" broadcast, adds one to the noticeday counter, which is
 * kept as a string in the AppUtils preferences, and sets isfirmwareupdate back to "false". Other
 * actions are ignored.
 */
package com.veltedor.firmwareupdate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veltedor.util.AppUtils;

public class AlarmReceiver extends BroadcastReceiver {
	public AlarmReceiver() {

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.updatefrequency.everyday")) {
			String time = AppUtils.getPrefString("noticeday", context);
			int times = Integer.parseInt(time);
			times++;
			AppUtils.putPrefString("noticeday", times + "", context);
			AppUtils.putPrefString("isfirmwareupdate", "false", context);

		}

	}
}
