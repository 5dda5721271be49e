/*
 * Shuts the app down from the popup menu: user info and login state are persisted first, then the
 * data service is stopped and the process is killed.
 */
package com.veltedor.btlinker;

import android.app.ActivityManager;
import android.content.Context;
import android.view.View;

import com.veltedor.lib.bluetooth.ReceiveDeviceDataService;
import com.veltedor.util.AppUtils;

class ExitClickListener implements View.OnClickListener {
	final MainActivity activity;

	ExitClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Saving has to come first because killProcess and System.exit end the process and no
		// later code runs.
		UserPreferences.saveUserInfo();
		activity.popupWindow.dismiss();
		AppUtils.saveLoginState(
			activity.getApplicationContext(), AppUtils.loggedIn);
		activity.stopService(activity.serviceIntent);
		ReceiveDeviceDataService.instance.onDestroy();
		ActivityManager m = (ActivityManager) activity.getSystemService(
			Context.ACTIVITY_SERVICE);
		m.restartPackage(activity.getPackageName());
		m.killBackgroundProcesses(activity.getPackageName());
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}
}
