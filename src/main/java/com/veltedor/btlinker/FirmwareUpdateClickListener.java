/*
 * Decides whether a click on the About screen opens FwUpdateActivity. It reads the server versions
 * from AboutActivity.list, the firmware version stored under "m_sFWVersion" and the installed
 * app's versionCode. It shows a toast instead of opening the screen when the list is missing, the
 * band is not connected, or the version checks find nothing newer.
 */
package com.veltedor.btlinker;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.Toast;

import com.xinruizhi.btlinker.R;
import com.veltedor.lib.bluetooth.ReceiveDeviceDataService;
import com.veltedor.util.AppUtils;
import com.veltedor.views.FwUpdateActivity;

class FirmwareUpdateClickListener implements View.OnClickListener {

	final AboutActivity activity;

	FirmwareUpdateClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		try {
			// With no list there is nothing to compare, so the Internet message is shown.
			if (activity.list == null) {
				Toast.makeText(activity.getApplicationContext(),
						R.string.Internet, Toast.LENGTH_SHORT).show();
				return;
			}
			if (!ReceiveDeviceDataService.bleConnected) {
				Toast.makeText(activity.getApplicationContext(),
						R.string.Please_bind_the_device, Toast.LENGTH_SHORT).show();
				return;
			}
			
			// Index 2 holds the server firmware version and index 3 holds the server app
			// versionCode as text; both are cast to String.
			String firmwareVersion = (String) activity.list
					.get(2);
			String appVersion = (String) activity.list
					.get(3);
			System.out.println("网上固件版本="+firmwareVersion+" 网上app版本="+appVersion);
			String localFirmwareVersion = AppUtils.getPrefString(
					"m_sFWVersion", activity.getApplicationContext());
			PackageInfo packInfo = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), 0);
			int localAppVersion = packInfo.versionCode;
			System.out.println("本地固件版本="+localFirmwareVersion+" 本地app版本="+localAppVersion);
			// A missing server value returns with no message. Only a missing local firmware
			// version shows the bind prompt.
			if (localFirmwareVersion == null || firmwareVersion == null || appVersion == null) {
				if (localFirmwareVersion == null) {
					Toast.makeText(activity.getApplicationContext(),
							R.string.Please_bind_the_device, Toast.LENGTH_SHORT).show();
				}
				return;
			}
			// Any single true test ends the click with the latest-version toast: equal version
			// strings, isVersionOlder false for local against "2.0.0", isVersionOlder false for
			// server against local, or a server versionCode above the installed one.
			// FwUpdateActivity opens only when all four tests are false. parseInt throws on a
			// non-numeric app version, and the empty catch then ends the click with no message.
			if (firmwareVersion.equals(localFirmwareVersion)
					|| !AppUtils.isVersionOlder(localFirmwareVersion, "2.0.0")
					|| !AppUtils.isVersionOlder(firmwareVersion, localFirmwareVersion)
					|| Integer.parseInt(appVersion) > localAppVersion) {
				Toast.makeText(activity.getApplicationContext(),
						R.string.latest_version, Toast.LENGTH_LONG).show();
				return;
			}

			Intent intent = new Intent(activity,
					FwUpdateActivity.class);
			activity.startActivity(intent);
		} catch (Exception ex) {
		}
	}
}
