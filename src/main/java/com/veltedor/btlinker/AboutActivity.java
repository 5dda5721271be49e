/*
 * Shows the app version and, once the paired device answers, its firmware version, battery level
 * and sync time. onCreate hands each click and touch to a separate listener class, starts
 * AboutFetchTask on a new thread and asks ReceiveDeviceDataService for the version. The reply
 * arrives in onDataReceived, which fills the device views and stores the firmware version in
 * preferences. onResume rereads the update-frequency preference so its label stays current.
 */
package com.veltedor.btlinker;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xinruizhi.btlinker.R;
import com.veltedor.lib.bluetooth.ReceiveDeviceDataService;
import com.veltedor.location.VersionListLoader;
import com.veltedor.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

public class AboutActivity extends BaseActivity {

	private TextView versionCodeText;
	private ImageView menuView;
	ProgressDialog progressDialog;
	private Context context;
	public AboutActivity() {
	}

	/**
	 * Only this constructor sets context; the no-argument one, which the system uses to create
	 * activities, leaves it null.
	 */
	public AboutActivity(Context context) {
		this.context = context;
	}

	LinearLayout checkUpdateLayout;
	private LinearLayout feedbackLayout;
	private LinearLayout firmwareUpgradeLayout;
	private LinearLayout videoLayout;
	private ImageView batteryIcon;
	private TextView synchVersionText;
	private TextView synchTimeText;
	private TextView updateText;
	private String versionName;
	private LinearLayout updateLayout;
	String[] updateOptions;
	VersionListLoader connection;
	ArrayList list;

	/**
	 * Maps the stored string to an index into updateOptions: manual 0, one_day 1, one_week 2,
	 * one_month 3. A missing or unknown value also gives 0, so the index stays within 0..3.
	 */
	int getUpdateFrequency() {
		String sUpdateFrequency = AppUtils.getPrefString(
				"updatefrequency", getApplicationContext());
		int iUpdatefrequency = 0;
		if ("manual".equals(sUpdateFrequency)) {
			iUpdatefrequency = 0;
		} else if ("one_day".equals(sUpdateFrequency)) {
			iUpdatefrequency = 1;
		} else if ("one_week".equals(sUpdateFrequency)) {
			iUpdatefrequency = 2;
		} else if ("one_month".equals(sUpdateFrequency)) {
			iUpdatefrequency = 3;
		}
		return iUpdatefrequency;
	}

	Handler handler = new Handler();
	Runnable updateCheckTask = new UpdateCheckTask(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		updateOptions = getResources().getStringArray(R.array.firmwareupdatearray);
		checkUpdateLayout = (LinearLayout) findViewById(R.id.checkUpdate_layout);
		firmwareUpgradeLayout = (LinearLayout) findViewById(R.id.FirmwareUpgrade_layout);
		checkUpdateLayout.setOnClickListener(new CheckUpdateClickListener(this));
		feedbackLayout = (LinearLayout) findViewById(R.id.Feedback_layout);
		videoLayout = (LinearLayout) findViewById(R.id.vidio_layout);
		feedbackLayout.setOnClickListener(new FeedbackClickListener(this));
		versionCodeText = (TextView) findViewById(R.id.tv_versionCode);
		versionName = com.veltedor.lib.util.AppUtils.getAppVersionName(this);
		versionCodeText.setText(versionName);
		synchVersionText = (TextView) findViewById(R.id.et_synch_version);
		synchVersionText.setText("--");
		updateText = (TextView) findViewById(R.id.tv_update);
		checkUpdateLayout.setOnTouchListener(new AboutTouchListener(this));
		menuView = (ImageView) findViewById(R.id.menu);
		menuView.setOnClickListener(new AboutFinishListener(this));
		updateLayout = (LinearLayout) findViewById(R.id.layout_update);

		batteryIcon = (ImageView) findViewById(R.id.et_synch_battery);
		synchTimeText = (TextView) findViewById(R.id.et_synchStepLength);
		// Until the device reports its sync time, the field shows the current local time to the
		// minute.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String date = sdf.format(new Date());
		synchTimeText.setText(date);
		firmwareUpgradeLayout.setOnClickListener(new FirmwareUpdateClickListener(this));
		updateLayout.setOnClickListener(new UpdateWheelClickListener(this));
		Thread thread = new Thread(new AboutFetchTask(this));
		thread.start();
		// The activity is handed to the service before the version request goes out, so the reply
		// can be delivered to onDataReceived.
		ReceiveDeviceDataService.setApiClient(this);
		ReceiveDeviceDataService.requestVersion();
		videoLayout.setOnClickListener(new AboutVideoListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so a frequency changed on another screen shows when the user
		// returns.
		updateText.setText(updateOptions[getUpdateFrequency()]);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Static, so the last battery text such as "75%" stays readable from other classes; it stays
	 * "?" until a reply arrives.
	 */
	public static String batteryText = "?";

	@Override
	public void onDataReceived(Map data) {
		Log.i("qrt", "关于===data=" + data);
		// Replies without a fwversion key are ignored. With one, batlevel must hold an integer
		// string, or Integer.parseInt throws NumberFormatException.
		if (data.containsKey("fwversion")) {
			firmwareVersion = (String) data.get("fwversion");
			int batteryCode = Integer.parseInt((String) data.get("batlevel"));
			String syncTime = (String) data.get("time");
			AppUtils.putPrefString("m_sFWVersion", firmwareVersion,
					getApplicationContext());
			batteryText = String.valueOf(batteryCode) + "%";
			// Icon bands: 0 gives battery0, below 50 (negatives included) battery1, 50..99
			// battery2, exactly 100 battery3. A level above 100 keeps the previous icon; 75 gives
			// battery2.
			if (batteryCode == 0) {
				batteryIcon.setBackgroundResource(R.drawable.battery0);
			} else if (batteryCode < 50) {
				batteryIcon.setBackgroundResource(R.drawable.battery1);
			} else if (batteryCode < 100) {
				batteryIcon.setBackgroundResource(R.drawable.battery2);
			} else if (batteryCode == 100) {
				batteryIcon.setBackgroundResource(R.drawable.battery3);
			}
			synchVersionText.setText(firmwareVersion);
			showSyncTime(syncTime);
		}
	}

	private String firmwareVersion = "0";

	/**
	 * Checks only the Wi-Fi network, so a phone online through mobile data still returns false.
	 */
	boolean isNetworkConnected() {
		boolean isWifiConnected = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		isWifiConnected = info.isConnected();
		return isWifiConnected;
	}

	Handler messageHandler = new AboutHandler(this);

	/**
	 * Zero-pads the part after the first colon to two digits: "9:5" becomes "9:05", while "14:30"
	 * is unchanged. Without a colon indexOf returns -1, so the whole string is treated as minutes
	 * and the hour part is empty: "7" shows as "07". A null time leaves the current text.
	 */
	void showSyncTime(String iTime) {
		if (iTime != null) {
			String sMin = "";
			String sHour = "";
			sMin = iTime.substring(iTime.indexOf(":") + 1);
			Log.e("Dana", "sMin=" + sMin);
			if (sMin.length() == 1) {
				sMin = "0" + sMin;
			}
			sHour = iTime.substring(0, iTime.indexOf(":") + 1);
			Log.e("Dana", "sHour=" + sHour);
			String temp = sHour + sMin;
			synchTimeText.setText(temp);
		}
	}


}
