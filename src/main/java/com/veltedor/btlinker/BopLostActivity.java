/*
 * Tracks the signal strength of the connected Bluetooth device and shows it as a device icon
 * hanging on a chain. Weaker readings move the icon, and a reading at or past breakRssi shows a
 * broken chain and raises a vibration alert, a sound alert or both. Readings arrive in
 * onRssiChanged and reach the views on the UI thread. refreshButtons sets breakRssi from the saved
 * near/far choice and starts polling when the radar is on. On the first alert after a normal
 * reading, a location request starts for the loss record.
 */
package com.veltedor.btlinker;

import android.app.KeyguardManager;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.LocationData;
import com.xinruizhi.btlinker.R;
import com.veltedor.db.SportDatabaseHelper;
import com.veltedor.lib.bluetooth.BleCommandSender;
import com.veltedor.lib.bluetooth.ReceiveDeviceDataService;
import com.veltedor.share.MusicPlayer;
import com.veltedor.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BopLostActivity extends BaseActivity {
	LocationClient locationClient;
	int lastRssi = 0;
	/**
	 * Passed with each reading to BleCommandSender.writeCommand, whose result sets how high the
	 * device icon sits above the bottom bars.
	 */
	final int signalNear = 40;
	final int signalFar = 10;
	final int farThreshold = 90;
	final int breakThreshold = 110;
	/**
	 * Readings at or above this count as a break; refreshButtons sets it to 110 for Near and 90
	 * otherwise.
	 */
	int breakRssi = 110;
	final int maxRssi = 200;
	private int counter;
	RelativeLayout bagLayout;
	ImageView deviceIcon;
	ImageView chainIcon;
	private Button searchButton;
	RelativeLayout distanceLayout;
	RelativeLayout switchLayout;
	private TextView distanceText;
	Button onOffButton;
	Button nearFarButton;
	private ImageView setIcon;
	private ImageView menuIcon;
	View farView;
	View nearView;
	private String alertMode;
	private TextView timeText;
	private TextView addressText;
	private TextView switchLabel;

	BopLostLocationListener locationListener = new BopLostLocationListener(this);
	LocationData locationData = null;
	LocationClientOption locationOption = new LocationClientOption();

	MusicPlayer alarmPlayer;

	/**
	 * Dismisses the keyguard, then briefly takes a wake lock with ACQUIRE_CAUSES_WAKEUP to turn
	 * the screen on. ON_AFTER_RELEASE keeps the screen lit a little after the immediate release,
	 * so no lock stays held.
	 */
	public static void wakeScreen(Context context) {
		KeyguardManager keyguardManager = (KeyguardManager) context
				.getSystemService(Context.KEYGUARD_SERVICE);
		KeyguardManager.KeyguardLock keyguardLock = keyguardManager.newKeyguardLock("unLock");
		keyguardLock.disableKeyguard();
		PowerManager powerManager = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock mWakelock = powerManager.newWakeLock(
				PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
						| PowerManager.ON_AFTER_RELEASE, "bright");
		mWakelock.acquire();
		mWakelock.release();
	}

	public String formatTime(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return sdf.format(date);
	}

	public void showRssi(int rssi) {
		iRSSI = rssi;
		// While connected, the values 10 and 1000 are replaced by 70. While disconnected the
		// reading is forced to 1000, at or above either break limit, so the chain shows broken and
		// the alert path runs.
		if (ReceiveDeviceDataService.bleConnected) {
			if (iRSSI == 10 || iRSSI == 1000) {
				iRSSI = 70;
			}
		} else {
			iRSSI = 1000;
		}
		Log.i("qrt", iRSSI + "----iRSSI");
		updateChainLayout(iRSSI);
		distanceText.setText(iRSSI + "DB");
		// Only readings below 80 wake the screen, so a forced 1000 never does.
		if (iRSSI < 80) {
			wakeScreen(BopLostActivity.this);
		}
	}

	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bop_lost);
		ReceiveDeviceDataService.setApiClient(this);
		// Read once here, so a mode saved later, including the default written by
		// updateChainLayout, is not seen until the activity is created again.
		alertMode = UserPreferences.getLanguage().equals("zh") ? UserPreferences.sSettingWay : UserPreferences.sSettingWayEn;
		initViews();
		farView = findViewById(R.id.boplost_far);
		nearView = findViewById(R.id.boplost_near);
		alarmPlayer = new MusicPlayer(getApplicationContext());

		refreshButtons();
		onOffButton.setOnClickListener(new RadarToggleClickListener(this));
		nearFarButton.setOnClickListener(new DistanceClickListener(this));
		searchButton.setOnClickListener(new ScanClickListener(this));
		menuIcon.setOnClickListener(new BopLostBackClickListener(this));
		setIcon.setOnClickListener(new LostInfoClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ReceiveDeviceDataService.stopPolling();
		VibratorUtil.cancelVibration(this);
		alarmPlayer.stop();
	}

	@Override
	protected void onPause() {
		// The pending refreshTask is removed before pausing so it does not run while the screen is
		// hidden; onResume posts it again 50 ms later.
		handler.removeCallbacks(refreshTask);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		handler.postDelayed(refreshTask, 50L);
	}

	/**
	 * Turning the radar on starts RSSI monitoring. "Near" shows the near view; any other value
	 * shows the far view. The saved choice sets the break limit as DistanceClickListener does.
	 */
	public void refreshButtons() {
		if (UserPreferences.radarOpen) {
			onOffButton.setBackgroundResource(R.drawable.on_rghit);
			deviceIcon.setVisibility(View.VISIBLE);
			chainIcon.setVisibility(View.VISIBLE);
			ReceiveDeviceDataService.startPolling();
		} else {
			deviceIcon.setVisibility(View.GONE);
			chainIcon.setVisibility(View.GONE);
			onOffButton.setBackgroundResource(R.drawable.off);
		}
		// With Far, a reading of 95 counts as a break (95 ≥ 90); with Near it does not (95 < 110).
		if (UserPreferences.radarNearFar.equals("Near")) {
			breakRssi = 110;
			nearFarButton.setBackgroundResource(R.drawable.off);
			farView.setVisibility(View.GONE);
			nearView.setVisibility(View.VISIBLE);
		} else {
			breakRssi = 90;
			nearFarButton.setBackgroundResource(R.drawable.on_rghit);
			farView.setVisibility(View.VISIBLE);
			nearView.setVisibility(View.GONE);
		}
	}

	void showLostInfo(String time, String info) {
		timeText.setText(getResources().getString(R.string.lost_time) + time);
		addressText.setText(getResources().getString(R.string.lost_addr) + info);
	}

	private int iRSSI;
	String lostAddress = "";

	@Override
	public void onRssiChanged(int rssi) {
		System.out.println("------------" + Math.abs(rssi));
		// Views must be touched on the main thread, so the reading goes to DistanceUpdateRunnable
		// through runOnUiThread.
		runOnUiThread(new DistanceUpdateRunnable(this, rssi));
	}

	void updateChainLayout(int iNear) {
		deviceIcon.setVisibility(View.VISIBLE);
		chainIcon.setVisibility(View.VISIBLE);
		Log.i("Dana", "RSSI=" + iNear);
		// The result becomes the icon's height offset. A break replaces it with 1000, which places
		// the icon at a fixed position.
		int iLimit = BleCommandSender.writeCommand(signalNear, signalFar,
				iNear);
		if (iNear>=breakRssi) {
			chainIcon.setBackgroundResource(R.drawable.break_chain);
			iLimit = 1000;
		} else {
			alarmPlayer.stop();
			chainIcon.setBackgroundResource(R.drawable.chain_400);
			VibratorUtil.cancelVibration(BopLostActivity.this);
		}

		int width = 0, height = 0;
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();
		int iBagWidth = bagLayout.getWidth();
		int iSwitch = distanceLayout.getHeight();
		int iBottomLayout = switchLayout.getHeight();
		int iDeviceLeft = (iBagWidth - deviceIcon.getWidth()) / 2;
		int iDeviceRight = iDeviceLeft + deviceIcon.getWidth();
		// Bottom edge of the device icon in pixels. For example, screen height 1280, iLimit 300
		// and bars of 100 and 120 give 1280 - 200 - 100 - 120 = 860. For a break, iLimit 1000 uses
		// a quarter instead of two thirds: 1280 - 250 - 220 = 810.
		int iDeviceBot = height - (iLimit * 2 / 3) - iSwitch
				- iBottomLayout;
		if (iLimit == 1000) {
			iDeviceBot = height - (iLimit / 4) - iSwitch
					- iBottomLayout;
		}
		int iDeviceTop = iDeviceBot - deviceIcon.getHeight();
		deviceIcon.layout(iDeviceLeft, iDeviceTop, iDeviceRight, iDeviceBot);
		int iLineLeft = (iBagWidth - chainIcon.getWidth()) / 2;
		int iLineRight = iLineLeft + chainIcon.getWidth();
		// The chain starts 20 px above the device's bottom edge and ends 15 px below the top of
		// the bottom bars, so it spans the gap between them.
		int iLineTop = iDeviceBot - 20;
		int iLineBot = height - iSwitch - iBottomLayout + 15;
		Log.i("mpw", "iDeviceBot= " + iDeviceBot);
		Log.i("mpw", "iLineTop= " + iLineTop);
		Log.i("mpw", "iLineBot= " + iLineBot);
		chainIcon.layout(iLineLeft, iLineTop, iLineRight, iLineBot);
		if (iNear >= breakRssi) {
			// Alert on every third reading beyond the break threshold
			if (counter % 3 == 0) {
				counter = 0;
				if (alertMode != null && !alertMode.equals("")) {
					if (alertMode.equals(getResources().getString(R.string.bt_shake))) {
						long[] pattern = { 888L, 188L, 518L, 58L, 688L, 108L,
								318L, 66L, 588L, 78L, 318L, 28L };
						VibratorUtil.startVibration(BopLostActivity.this, pattern,
								true);
					} else if (alertMode.equals(getResources().getString(R.string.bt_voice))) {
						// defend_bell must hold an integer string; a missing or non-numeric value
						// makes Integer.parseInt throw NumberFormatException.
						alarmPlayer.play(Integer.parseInt(AppUtils.getPrefString(
								"defend_bell", getApplicationContext())));
					} else if (alertMode.equals(getResources().getString(
							R.string.bt_shake_and_voice))) {
						long[] pattern = { 888L, 188L, 518L, 58L, 688L, 108L,
								318L, 66L, 588L, 78L, 318L, 28L };
						VibratorUtil.startVibration(BopLostActivity.this, pattern,
								true);
						alarmPlayer.play(Integer.parseInt(AppUtils.getPrefString(
								"defend_bell", getApplicationContext())));

					}
				} else {
					// With no mode stored, shake-and-voice is saved as the mode and both alerts
					// run.
					UserPreferences.sSettingWay = getResources().getString(
							R.string.bt_shake_and_voice);
					UserPreferences.saveUserInfo();
					long[] pattern = { 888L, 188L, 518L, 58L, 688L, 108L,
							318L, 66L, 588L, 78L, 318L, 28L };
					VibratorUtil.startVibration(BopLostActivity.this, pattern,
							true);
					alarmPlayer.play(Integer.parseInt(AppUtils.getPrefString(
							"defend_bell", getApplicationContext())));
				}
				// Location is requested at most once per loss: only while lostAddress is empty,
				// and a normal reading clears it again. A null address starts no request.
				if (lostAddress != null && lostAddress.length() == 0) {
					startLocation();
				}
			}
			counter++;
		} else {
			counter = 0;
			lostAddress = "";
		}
	}

	void saveLostRecord(String lostAddress, String lostTime) {
		// Opens the named database, inserts one row with bound parameters so quotes in the address
		// are stored as text, and closes it on each call.
		SportDatabaseHelper mAppInfoDatabaseHelper = new SportDatabaseHelper(
				BopLostActivity.this, "xrz-btlinker-library");
		SQLiteDatabase db = mAppInfoDatabaseHelper.getWritableDatabase();
		db.execSQL(
				"insert into lostinfolibrary(lostaddress,losttime) values(?,?)",
				new Object[] { lostAddress, lostTime });
		db.close();
	}

	void startLocation() {
		locationClient = new LocationClient(BopLostActivity.this);
		locationData = new LocationData();
		locationClient.registerLocationListener(locationListener);
		locationOption.setOpenGps(true);// 打开gps
		locationOption.setProdName("LocationDemo");
		locationOption.setAddrType("all");
		locationOption.setPriority(2);
		locationOption.setCoorType("bd09ll"); // 设置返回值的坐标类型。
		locationOption.setScanSpan(5000); // 设置发起定位请求的间隔时间为5000ms
		locationClient.setLocOption(locationOption);
		locationClient.start();
	}

	public void initViews() {
		menuIcon = (ImageView) findViewById(R.id.menu);
		setIcon = (ImageView) findViewById(R.id.set);
		onOffButton = (Button) findViewById(R.id.btn_on_off);
		nearFarButton = (Button) findViewById(R.id.btn_near_far);
		timeText = (TextView) findViewById(R.id.lost_time);
		addressText = (TextView) findViewById(R.id.lost_address);
		switchLabel = (TextView) findViewById(R.id.tv_switch);
		deviceIcon = (ImageView) findViewById(R.id.device);
		chainIcon = (ImageView) findViewById(R.id.chain);
		bagLayout = (RelativeLayout) findViewById(R.id.BopLostBag);
		distanceLayout = (RelativeLayout) findViewById(R.id.rl_distance);
		switchLayout = (RelativeLayout) findViewById(R.id.rl_switch);
		distanceText = (TextView) findViewById(R.id.distance);
		searchButton = (Button) findViewById(R.id.btn_search);
	}

	Runnable refreshTask = new TimerRunnable(this);
}
