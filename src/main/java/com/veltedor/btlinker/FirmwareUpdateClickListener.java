package com.veltedor.btlinker;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.Toast;

import com.xinruizhi.btlinker.R;
import com.veltedor.lib.bluetooth.ReceiveDeviceDataService;
import com.veltedor.util.AppUtils;
import com.veltedor.views.FwUpdateActivity;

/**
 * Opens the firmware update screen only when online version data exists, a device is bound and no
 * version check reports up to date.
 */
class FirmwareUpdateClickListener implements View.OnClickListener {

	final AboutActivity activity;

	FirmwareUpdateClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		try {
			// A null list means no online version data has been fetched yet.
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
			
			// Index 2 holds the online firmware version and index 3 the online app version, as the
			// log line labels them.
			String versionName = (String) activity.list
					.get(2);
			String appName = (String) activity.list
					.get(3);
			System.out.println("网上固件版本="+versionName+" 网上app版本="+appName);
			String s = AppUtils.getPrefString(
					"m_sFWVersion", activity.getApplicationContext());
			PackageInfo packInfo = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), 0);
			int localAppName = packInfo.versionCode;
			System.out.println("本地固件版本="+s+" 本地app版本="+localAppName);
			if (s == null || versionName == null || appName == null) {
				if (s == null) {
					Toast.makeText(activity.getApplicationContext(),
							R.string.Please_bind_the_device, Toast.LENGTH_SHORT).show();
				}
				return;
			}
			// Any one condition ends with the latest-version toast. parseInt throws on a
			// non-numeric app version, and the catch below then drops the click silently.
			if (versionName.equals(s)
					|| !AppUtils.isVersionOlder(s, "2.0.0")
					|| !AppUtils.isVersionOlder(versionName, s)
					|| Integer.parseInt(appName) > localAppName) {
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
