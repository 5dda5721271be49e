/*
 * Runs the app's home screen. onCreate starts ReceiveDeviceDataService, attaches a right-hand
 * SlidingMenu, starts periodic location updates, binds the tile and menu views to one click
 * handler, and starts two background threads and a repeating timer task. onResume re-reads the
 * binding state and the user details from UserPreferences, and starts a weather fetch thread when
 * cityName is set; loadWeatherData then parses weatherSource into the PM, temperature and icon
 * views. Bluetooth changes come in through onConnectionChanged, which swaps the icon and the
 * binding label. Firmware checks compare the downloaded versionList with the stored firmware
 * version, and onDestroy saves the user state and stops the timer and the location client.
 */
package com.veltedor.btlinker;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.LocationData;
import com.slidingmenu.lib.SlidingMenu;
import com.xinruizhi.btlinker.R;
import com.veltedor.location.VersionListLoader;
import com.veltedor.share.MusicPlayer;
import com.veltedor.lib.bluetooth.BleCommandSender;
import com.veltedor.lib.bluetooth.ReceiveDeviceDataService;
import com.veltedor.util.AppUtils;
import com.veltedor.views.FwUpdateActivity;
import com.veltedor.weather.WeatherInfo;
import com.veltedor.weather.WeatherService;
import com.veltedor.weather.WeatherXmlParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import org.xmlpull.v1.XmlPullParserException;

/**
 * One onClick switch serves every view that initViews and this class register with this; the other
 * callbacks are separate listener, handler and task classes that each receive this activity in
 * their constructor.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * onResume starts a weather fetch only while this is non-null.
	 */
	String cityName;
	String weatherCity;
	/**
	 * Raw weather text that loadWeatherData turns into a stream through
	 * WeatherService.toInputStream and parses as XML.
	 */
	String weatherSource;
	/**
	 * Replaced by every loadWeatherData call, including with an empty list.
	 */
	private List weatherItems;
	/**
	 * 97 static entries that onCreate resets to 4 each time an instance is created.
	 */
	public static int[] slotModes = new int[97];
	public static int []slotCounts=new int[97];
	/**
	 * Static copies of UserPreferences values, written by loadUserConfig; refreshUserInfo builds
	 * its height and weight labels from stature and weight.
	 */
	public static String registDate;
	public static String userAccount;
	public static String stature;
	public static String weight;
	/**
	 * Holds the thread that runs AppUpdateCheckRunnable; onCreate starts it.
	 */
	private Thread loadingThread = null;
	/**
	 * Its single background thread runs DefendCheckTask; onDestroy cancels it.
	 */
	private Timer defendTimer;
	public static boolean isFirstRun=true;
	Intent serviceIntent;
	public static boolean isAppVisible = true;

	private AudioManager audioManager;

	Handler weatherHandler = new MainWeatherHandler(this);

	VersionListLoader responseData;
	private RelativeLayout layoutUr;
	private ImageView personalInfoImage;
	private ImageView bluetoothImage;
	private ImageView loginImage;
	private RelativeLayout layoutSports;// 运动曲线
	private RelativeLayout layoutTemp;
	private View layoutSleep;// 睡眠质量
	private RelativeLayout layoutFriends;// 查找朋友
	private RelativeLayout layoutBinding;// 绑定未绑定
	private RelativeLayout layoutRadar;// 雷达
	TextView cityText;// 城市
	TextView pmText;// pm0/10
	TextView pm25Text;// pm2/5
	TextView temperatureText;// 温度
	ImageView weatherIcon;
	/**
	 * Mirrors the last state passed to updateBluetoothIcon: true after a disconnected update,
	 * false after a connected one.
	 */
	boolean bluetoothDisconnected;
	LocationClient locationClient;
	LocationData locationData = null;
	BDLocationListener locationListener = null;
	MusicPlayer alarmPlayer;
	TextView exitText;
	/**
	 * Version entries read by the firmware checks: index 2 is the latest version string and index
	 * 3 a numeric code. While null, checkFirmwareUpdate shows the Internet toast and
	 * isFirmwareUpdateAvailable returns false.
	 */
	ArrayList versionList;
	/**
	 * Receives message 100 from scheduleUpdateCheck and message 101 from the binding tile.
	 */
	Handler mainHandler = new MainHandler(this);
	/**
	 * onDestroy passes this to abandonAudioFocus; focus is released only for the same listener
	 * object that requested it.
	 */
	private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioFocusListener(this);
	View popupView;
	/**
	 * Bottom popup with the exit and minimize buttons; onKeyDown shows it on a back press.
	 */
	PopupWindow popupWindow;
	TextView loginNameText;// 登录名
	TextView statureText;// 登录身高
	TextView weightText;// 登录体重
	TextView bindingText;// 绑定
	RelativeLayout rightLayoutPersonalInfo;// 右布局中我的信息
	RelativeLayout rightLayoutRank;
	RelativeLayout rightLayoutInfo;// 好友动态
	RelativeLayout rightLayoutRadar;// 升级
	RelativeLayout rightLayoutSettings;// 设置
	RelativeLayout rightLayoutAbout;// 关于
	RelativeLayout rightLayoutExit;// 退出
	RelativeLayout rightLayoutFriends;// 邀请
	RelativeLayout rightLayoutUr;// 推荐
	Button editorButton;// 登录界面中白色按钮
	LinearLayout foodLayout;

	/**
	 * The listener is registered before start, so the fix asked for by requestLocation right after
	 * start reaches MainLocationListener. With a 5000 ms scan span the client keeps reporting
	 * until onDestroy stops it.
	 */
	private void initLocation() {
		locationClient = new LocationClient(getApplicationContext());
		//为locationlient注册定位事件监听
		locationListener = new MainLocationListener(this);
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setAddrType("all");//返回的定位结果包含地址信息
		option.setCoorType("bd0911");//返回的定位结果是百度经纬度，默认值gcj02
		option.setScanSpan(5000);//设置发起定位请求的间隔时间为5000ms
		option.disableCache(true);//禁止启用缓存定位
		option.setPoiNumber(5);//最多返回POI个数
		option.setPoiDistance(1000f);//poi查询距离
		option.setPoiExtraInfo(true);//是否需要POI的电话和地址等详细信息
		locationClient.setLocOption(option);
		locationClient.start();
		locationClient.requestLocation();
	}

	/**
	 * Each call starts a new WeatherFetchThread; nothing here waits for or cancels an earlier one.
	 */
	final void startWeatherFetch(){
		Thread thread = new WeatherFetchThread(MainActivity.this);
		thread.start();
	}

	/**
	 * Writes into views, so under Android's rules it has to run on the UI thread; stream and
	 * parser errors leave as the declared exceptions, with the views untouched.
	 */
	final void loadWeatherData() throws IOException, XmlPullParserException {
		InputStream stream = WeatherService.toInputStream(weatherSource);
		WeatherXmlParser parser= new WeatherXmlParser(stream);
		List itemList = parser.parse();
		weatherItems = itemList;
		// An empty list leaves all three views as they were; otherwise the PM text comes from item
		// 3 and the temperature and weather text from item 0.
		if (itemList.size() > 0) {
			pmText.setText(((WeatherInfo)itemList.get(3)).getPm25());
			temperatureText.setText(((WeatherInfo)itemList.get(0)).getTemperature());
			String weather = ((WeatherInfo)itemList.get(0)).getWeather();
			weatherIcon.setImageResource(getWeatherIcon(weather));
		}
	}

	/**
	 * Compares the text with localized string resources in order and the first match wins.
	 * Anything that matches nothing, like the duoyun case, keeps the s_1 default. For example,
	 * text equal to R.string.yin gives s_2. A null argument throws NullPointerException at the
	 * first equals.
	 */
	private int getWeatherIcon(String weather) {
		int resId = R.drawable.s_1;
		if (weather.equals(getResources().getString(R.string.sunny))) {
			resId = R.drawable.s_13;
		} else if (weather.equals(getResources().getString(R.string.duoyun))) {
			// 多云使用默认图标
		} else if (weather.equals(getResources().getString(R.string.yin))) {
			resId = R.drawable.s_2;
		} else if (weather.equals(getResources().getString(R.string.zhenyu)) || weather.equals(getResources().getString(R.string.xiaoyu))) {
			resId = R.drawable.s_3;
		} else if (weather.equals(getResources().getString(R.string.zhongyu)) || weather.equals(getResources().getString(R.string.xiaoyuzhuanzhongyu)) || weather.equals(getResources().getString(R.string.dongyu))) {
			resId = R.drawable.s_4;
		} else if (weather.equals(getResources().getString(R.string.dayu)) || weather.equals(getResources().getString(R.string.baoyu)) || weather.equals(getResources().getString(R.string.dabaoyu)) || weather.equals(getResources().getString(R.string.tedabaoyu)) || weather.equals(getResources().getString(R.string.zhongyuzhuandayu)) || weather.equals(getResources().getString(R.string.dayuzhuanbaoyu)) || weather.equals(getResources().getString(R.string.baoyuzhuandabaoyu)) || weather.equals(getResources().getString(R.string.dabaoyuzhuantedabaoyu))) {
			resId = R.drawable.s_5;
		} else if (weather.equals(getResources().getString(R.string.leizhengyu)) || weather.equals(getResources().getString(R.string.leizhengyuyoubingbao))) {
			resId = R.drawable.s_7;
		} else if (weather.equals(getResources().getString(R.string.zhengxue)) || weather.equals(getResources().getString(R.string.xiaoxue))) {
			resId = R.drawable.s_8;
		} else if (weather.equals(getResources().getString(R.string.yuejiaoxue)) || weather.equals(getResources().getString(R.string.zhongxue)) || weather.equals(getResources().getString(R.string.xiaoxuezhuanzhongxue))) {
			resId = R.drawable.s_9;
		} else if (weather.equals(getResources().getString(R.string.daxue)) || weather.equals(getResources().getString(R.string.baoxue)) || weather.equals(getResources().getString(R.string.zhongxuezhuandaxue)) || weather.equals(getResources().getString(R.string.daxuezhuanbaoxue))) {
			resId = R.drawable.s_10;
		} else if (weather.equals(getResources().getString(R.string.shachengbao)) || weather.equals(getResources().getString(R.string.fucheng)) || weather.equals(getResources().getString(R.string.yangsha)) || weather.equals(getResources().getString(R.string.qiangshachengbao))) {
			resId = R.drawable.s_11;
		} else if (weather.equals(getResources().getString(R.string.wu)) || weather.equals(getResources().getString(R.string.mai))) {
			resId = R.drawable.s_12;
		}
		return resId;
	}

	/**
	 * Builds a new formatter on each call and gives the local time on a 24-hour clock, such as
	 * 14:05:09.
	 */
	public static String currentTime() {
		return new SimpleDateFormat("HH:mm:ss").format(new Date());
	}

	/**
	 * Keeps the icon and bluetoothDisconnected in step: connected gives the bluetooth image and
	 * false, disconnected gives bluetooth_without and true.
	 */
	public void updateBluetoothIcon(boolean isConnected) {
		if (isConnected) {
			bluetoothImage.setImageResource(R.drawable.bluetooth);
			bluetoothDisconnected = false;
		} else {
			bluetoothImage.setImageResource(R.drawable.bluetooth_without);
			bluetoothDisconnected = true;
		}
	}

	/**
	 * The secure setting holds flattened component names joined by colons, for example a/.X:b/.Y.
	 * The loop stops at the first entry whose package equals this app's package. A null or empty
	 * setting, or entries that do not parse, give false.
	 */
	private boolean isNotificationListenerEnabled() {
		boolean enabled = false;
		String packageName = getPackageName();
		String listeners = Settings.Secure.getString(getContentResolver(),
				"enabled_notification_listeners");
		if (!TextUtils.isEmpty(listeners)) {
			String names[] = listeners.split(":");
			int i = 0;
			for (; i < names.length; i++) {
				ComponentName cn = ComponentName.unflattenFromString(names[i]);
				if ((cn != null)
						&& TextUtils.equals(packageName, cn.getPackageName())) {
					enabled = true;
					break;
				}
			}
		}
		return enabled;
	}

	/**
	 * Opens the system screen where the user grants notification listener access, which
	 * isNotificationListenerEnabled then reports.
	 */
	final void openNotificationSettings() {
		Intent intent = new Intent(
				"android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
		startActivity(intent);
	}

	/**
	 * The avatar is the account's local image (the one the profile saves), and the view is left
	 * unchanged if the file is absent.
	 */
	public void refreshUserInfo() {
		boolean isLogin = AppUtils.isLoggedIn(getApplicationContext());
		if (!isLogin) {
			exitText.setText(R.string.Login);
		} else {
			exitText.setText(getResources().getString(R.string.Exit));
		}

		// The path is derived from the registration date and login name in UserPreferences, so a
		// different account points at a different file.
		File iconPath = new File(com.veltedor.lib.util.AppUtils.getLocalImagePath(
				UserPreferences.registDate, UserPreferences.loginName));

		if (iconPath.exists()) {
			// The file is decoded twice, once for each view, and each result is cropped to a
			// circle.
			personalInfoImage.setImageBitmap(AppUtils.toCircleBitmap(AppUtils.decodeSampledBitmap(iconPath)));
			loginImage.setImageBitmap(AppUtils.toCircleBitmap(AppUtils.decodeSampledBitmap(iconPath)));
		}
		// 初始化身高体重
		loadUserConfig();
		// Nicknames longer than 12 characters are cut to their first 11: a 15-character name shows
		// 11 characters, while a 12-character name is kept whole. A null nickname leaves the label
		// unchanged.
		String displayName = UserPreferences.nickname;
		if (displayName != null) {
			displayName = (UserPreferences.nickname.length() > 12 ?
					UserPreferences.nickname.substring(0, 11) : displayName);
			loginNameText.setText(displayName);
		} 	
		// 设置身高体重的值
		statureText.setText(new StringBuilder(
				getResources().getString(R.string.bt_stature)).append(stature).append("cm").toString());
		// Each label is the resource prefix, then the raw value, then the unit, e.g. prefix + 60 +
		// kg.
		weightText.setText(new StringBuilder(
				getResources().getString(R.string.bt_weight)).append(weight).append("kg").toString());
	}

	/**
	 * Posts message 100 to mainHandler after 200 ms: on every call for one_day, only when
	 * noticeDay is a multiple of 7 for one_week, and only when it is a multiple of 28 for
	 * one_month. For example, noticeDay 14 triggers weekly but not monthly, while 56 or 0 triggers
	 * both. manual, or any other value, posts nothing. A non-numeric noticeday makes parseInt
	 * throw.
	 */
	void scheduleUpdateCheck(Context context){
		int noticeDay = Integer.parseInt(AppUtils.getPrefString("noticeday", context));
		String updatefrequency = AppUtils.getPrefString("updatefrequency", context);
		if (!updatefrequency.equals("manual")) {
			if (updatefrequency.equals("one_day")) {
				Message localMessage = new Message();
				localMessage.what = 100;
				mainHandler.sendMessageDelayed(localMessage, 200);
			} else if (updatefrequency.equals("one_week")) {
				if (noticeDay % 7 == 0) {
					Message localMessage = new Message();
					localMessage.what = 100;
					mainHandler.sendMessageDelayed(localMessage, 200);
				}
			} else if (updatefrequency.equals("one_month")) {
				if (noticeDay % 28 == 0) {
					Message localMessage = new Message();
					localMessage.what = 100;
					mainHandler.sendMessageDelayed(localMessage, 200);
				}
			}
		}
	}

	/**
	 * First finishes any Loading screen published in ReceiveDeviceDataService.loadingView, then
	 * sets the icon and label to match: unBinding text while connected, Binding text otherwise.
	 */
	@Override
	public void onConnectionChanged(boolean connected) {
		Log.e("sss", "getBluetoothConnectState=" + connected);

		if (ReceiveDeviceDataService.loadingView != null) {
			ReceiveDeviceDataService.loadingView.finish();
		}
		if (connected) {
			updateBluetoothIcon(true);
			bindingText.setText(R.string.unBinding);

		} else {
			updateBluetoothIcon(false);
			bindingText.setText(R.string.Binding);
		}
	}

	/**
	 * Opens the Loading screen without posting message 101, unlike the binding tile.
	 */
	void openLoading() {
		Intent localIntent = new Intent(this, Loading.class);
		startActivity(localIntent);
	}

	/**
	 * Mirrors the decision chain in checkFirmwareUpdate without any UI. It returns true only when
	 * versionList exists, the device is connected, and entries 2 and 3 and the stored
	 * "m_sFWVersion" are all non-null. The versions must also differ, the current one must pass
	 * isVersionOlder against "2.0.0", latest must pass isVersionOlder against current, and entry 3
	 * parsed as an int must not exceed this app's package versionCode. Any exception yields false,
	 * such as a list shorter than four items or a non-numeric entry 3.
	 */
	boolean isFirmwareUpdateAvailable() {
		// Starts true, and each failed test sets it to false, so only a path that passes every
		// test returns true.
		boolean isUpdateAvailable = true;
		try {
			if (versionList == null) {
				isUpdateAvailable = false;
			} else {
				if (!ReceiveDeviceDataService.bleConnected) {
					isUpdateAvailable = false;
				} else {
					String latestVersion = (String) versionList.get(2);
					String latestVersionCodeStr = (String) versionList.get(3);
					String currentVersion = AppUtils.getPrefString("m_sFWVersion", getApplicationContext());
					int currentVersionCode = getPackageManager().getPackageInfo(
							getPackageName(), 0).versionCode;
					if ((currentVersion != null) && (latestVersion != null) && (latestVersionCodeStr != null))
					{
						// Parsed here, before any version comparison, so a non-numeric entry 3
						// falls into the catch even when the versions match.
						int latestVersionCode = Integer.parseInt(latestVersionCodeStr);
						if (latestVersion.equals(currentVersion))
						{
							isUpdateAvailable = false;
						} else {
							if (!AppUtils.isVersionOlder(currentVersion, "2.0.0")) {
								isUpdateAvailable = false;
							} else {
								if (!AppUtils.isVersionOlder(latestVersion, currentVersion)) {
									isUpdateAvailable = false;
								} else {
									if (latestVersionCode > currentVersionCode)
									{
										isUpdateAvailable = false;
									}
								}
							}
						}
					} else {
						isUpdateAvailable = false;
					}
				}
			}
		} catch (Exception e) {
			isUpdateAvailable = false;
		}
		return isUpdateAvailable;
	}

	/**
	 * Same chain of tests as isFirmwareUpdateAvailable, but each rejection shows a toast, and
	 * passing every test opens FwUpdateActivity. Entry 3 is parsed only in the last step. Any
	 * exception, such as a list shorter than four items, is swallowed with no message.
	 */
	void checkFirmwareUpdate() {
		try {
			if (versionList == null) {
				Toast.makeText(getApplicationContext(), R.string.Internet, Toast.LENGTH_SHORT).show();
			} else {
				if (!ReceiveDeviceDataService.bleConnected) {
					Toast.makeText(getApplicationContext(), R.string.Please_bind_the_device, Toast.LENGTH_SHORT).show();
				} else {
					String latestVersion = (String) versionList.get(2);
					String latestVersionCodeStr = (String) versionList.get(3);
					String currentVersion = AppUtils.getPrefString("m_sFWVersion", getApplicationContext());
					int currentVersionCode = getPackageManager().getPackageInfo(
							getPackageName(), 0).versionCode;
					if ((currentVersion != null) && (latestVersion != null) && (latestVersionCodeStr != null))
					{
						if (latestVersion.equals(currentVersion))
						{
							Toast.makeText(getApplicationContext(), R.string.latest_version, Toast.LENGTH_LONG).show();
						} else {
							if (!AppUtils.isVersionOlder(currentVersion, "2.0.0")) {
								Toast.makeText(getApplicationContext(), R.string.latest_version, Toast.LENGTH_LONG).show();
							} else {
								if (!AppUtils.isVersionOlder(latestVersion, currentVersion)) {
									Toast.makeText(getApplicationContext(), R.string.latest_version, Toast.LENGTH_LONG).show();
								} else {
									if (Integer.parseInt(latestVersionCodeStr) > currentVersionCode)
									{
										Toast.makeText(getApplicationContext(), R.string.latest_version, Toast.LENGTH_LONG).show();
									} else {
										Intent fwUpdateIntent = new Intent(this, FwUpdateActivity.class);
										startActivity(fwUpdateIntent);
									}
								}
							}
						}
					} else {
						// Only a missing stored firmware version gets a message; a null entry 2 or
						// 3 ends without one.
						if (currentVersion == null) {
							Toast.makeText(getApplicationContext(), R.string.Please_bind_the_device, Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		} catch (Exception e) { }
	}

	/**
	 * Has to run after setContentView, because every lookup goes through findViewById. Clicks on
	 * ids that have no case in onClick fall through to default and do nothing.
	 */
	@SuppressWarnings("deprecation")
	public void initViews() {
		// 右边布局控件
		rightLayoutPersonalInfo = (RelativeLayout) findViewById(R.id.right_layout_personal_information);
		rightLayoutPersonalInfo.setOnClickListener(this);

		editorButton = (Button) findViewById(R.id.button_editor);
		editorButton.setOnClickListener(this);
		// 登录签到图标
		personalInfoImage = (ImageView) findViewById(R.id.personal_information);
		personalInfoImage.setOnClickListener(this);
		layoutUr = (RelativeLayout) findViewById(R.id.layout_ur);
		layoutUr.setOnClickListener(this);
		layoutSports = (RelativeLayout) findViewById(R.id.layout_sports);
		layoutSports.setOnClickListener(this);
		layoutTemp = (RelativeLayout) findViewById(R.id.layout_temp);
		layoutTemp.setOnClickListener(this);
		layoutSleep = (View)findViewById(R.id.layout_sleep);
		layoutSleep.setOnClickListener(this);

		layoutFriends = (RelativeLayout) findViewById(R.id.layout_friends);
		layoutFriends.setOnClickListener(this);
		layoutBinding = (RelativeLayout) findViewById(R.id.layout_binding);
		layoutBinding.setOnClickListener(this);
		layoutRadar = (RelativeLayout) findViewById(R.id.layout_radar);
		layoutRadar.setOnClickListener(this);
		// 天气预报控件
		cityText = (TextView) findViewById(R.id.city);
		pmText = (TextView) findViewById(R.id.pm);
		pm25Text = (TextView) findViewById(R.id.pm2_5);
		temperatureText = (TextView) findViewById(R.id.temperature);

		bindingText = (TextView) findViewById(R.id.textView_binding);
		weatherIcon = (ImageView) findViewById(R.id.iv_weather);
		exitText = (TextView) findViewById(R.id.textView_exit);
		loginNameText = (TextView) findViewById(R.id.textView_login_name);
		statureText = (TextView) findViewById(R.id.textView_login_stature);
		weightText = (TextView) findViewById(R.id.textView_login_weight);
		// 右界面控件
		rightLayoutRank = (RelativeLayout) findViewById(R.id.right_layout_rank);// 排行榜
		rightLayoutRank.setOnClickListener(this);
		rightLayoutInfo = (RelativeLayout) findViewById(R.id.right_layout_info);// 好友动态
		rightLayoutInfo.setOnClickListener(this);
		rightLayoutRadar = (RelativeLayout) findViewById(R.id.right_layout_radar);// 升级
		rightLayoutRadar.setOnClickListener(this);
		rightLayoutSettings = (RelativeLayout) findViewById(R.id.right_layout_settings);// 设置
		rightLayoutSettings.setOnClickListener(this);
		rightLayoutAbout = (RelativeLayout) findViewById(R.id.right_layout_about);// 关于
		rightLayoutAbout.setOnClickListener(this);
		rightLayoutExit = (RelativeLayout) findViewById(R.id.right_layout_exit);// 退出
		rightLayoutExit.setOnClickListener(this);
		rightLayoutFriends = (RelativeLayout) findViewById(R.id.right_layout_friends);// 邀请
		rightLayoutFriends.setOnClickListener(this);
		// layoutTemp is pointed here at the menu's heart-rate row. The main-screen temp tile keeps
		// the listener set above, but the field now refers to the menu row.
		layoutTemp = (RelativeLayout) findViewById(R.id.right_layout_temp);// 心率
		layoutTemp.setOnClickListener(this);
		rightLayoutUr = (RelativeLayout) findViewById(R.id.right_layout_ur);// 推荐
		rightLayoutUr.setOnClickListener(this);
		foodLayout=(LinearLayout) findViewById(R.id.food_layout);
		foodLayout.setOnClickListener(this);
	}

	void openTakePicture() {
		Intent localIntent = new Intent(this, TakePictureActivity.class);
		startActivity(localIntent);
	}

	/**
	 * refreshUserInfo reads stature and weight from these statics, so it calls this before setting
	 * those labels.
	 */
	void loadUserConfig() {
		registDate =  UserPreferences.registDate;
		userAccount =  UserPreferences.loginName;
		stature =  UserPreferences.height;
		weight =  UserPreferences.weight;
	}


	/*绑定 领取 排行榜  日照 蓝牙 升级 退出签到*/
	@Override
	public void onClick(View v) {
		// Most cases just start an activity; the binding, radar and heart-rate cases check the
		// device first.
		switch (v.getId()) {

		case R.id.layout_ur:
			startActivity(new Intent(this, Ultraviolet.class));
			break;
		case R.id.personal_information:// 在登录界面上点击登录图标
			startActivity(new Intent(this,UserInfoActivity.class));
			break;
		case R.id.layout_sports:// 主界面运动图标
			startActivity(new Intent(this, SportsActivity.class));
			break;
		case R.id.layout_temp:// 主界面温度图标
			startActivity(new Intent(this, WeatherGlass.class));
			break;
		case R.id.layout_sleep:// 主界面睡眠图标
			startActivity(new Intent(this,SleepDataActivity.class));
			break;
		case R.id.layout_friends:// 拍照图标
			openTakePicture();
            // Set after the picture screen is started; onResume clears it back to an empty string.
            UserPreferences.takePicturePath = "startTakePicture";
			break;
		case R.id.layout_binding:// 绑定图标
			// Bluetooth tiles need SDK 18 or later; older versions get the warm_prompt toast
			// instead of a scan or unbind.
			int sdkVersion = com.veltedor.lib.util.AppUtils.getSdkVersion();
			if (sdkVersion >= 18) {
				if (ReceiveDeviceDataService.bleConnected) {// 取消绑定
					Intent intent = new Intent(MainActivity.this,Loading.class);
					// Message 101 is posted after 3000 ms, alongside the Loading screen. That
					// screen is closed through ReceiveDeviceDataService.loadingView when
					// onConnectionChanged arrives.
					mainHandler.sendEmptyMessageDelayed(101, 3000);
					startActivity(intent);
				} else {
					startActivity(new Intent(this, DeviceScanActivity.class));// 扫描蓝牙设备
				}
            }	else {
            	Toast.makeText(MainActivity.this,getResources().getString(R.string.warm_prompt),Toast.LENGTH_LONG).show();
            }
			break;
		case R.id.layout_radar:// 主界面雷达图标
			int sdkVersion1 = com.veltedor.lib.util.AppUtils.getSdkVersion();
			if (sdkVersion1 >= 18) {
			startActivity(new Intent(this, BopLostActivity.class));// 防丢功能
			} else {
				Toast.makeText(MainActivity.this,getResources().getString(R.string.warm_prompt),Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.food_layout:
			startActivity(new Intent(this, DietActivity.class));
			break;
			// --------------------------------右边控件----------------------------------
		case R.id.right_layout_personal_information://个人信息
			// The menu row and the edit button both reuse the avatar's click, which opens
			// UserInfoActivity.
			personalInfoImage.performClick();
			break;
		case R.id.button_editor://编辑
			personalInfoImage.performClick();
			break;
		case R.id.right_layout_friends://邀请
			startActivity(new Intent(this,FriendsNoticeListView.class));
			break;
		case R.id.right_layout_rank://排行榜
			startActivity(new Intent(this,RankingActivity.class));
			break;
		case R.id.right_layout_info://动态
			startActivity(new Intent(this,mActivity.class));
			break;
		case R.id.right_layout_temp:// 心率
			PackageManager packageManager = getPackageManager();
			FeatureInfo [] fInfos = packageManager.getSystemAvailableFeatures();
			boolean flashlightEnable = false;
			// Walks the system feature list for the camera flash feature; HearRateActivity opens
			// only on devices that report it, others get a short Not support toast.
			for (FeatureInfo info : fInfos) {
				if (PackageManager.FEATURE_CAMERA_FLASH
						.equals(info.name)) {
					flashlightEnable = true;
				}
			}
			if (flashlightEnable) {
				startActivity(new Intent(MainActivity.this, HearRateActivity.class));
			} else {
			    Toast.makeText(getApplicationContext(), "Not support", Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.right_layout_ur:// 短信推荐
			// smsto: with no number opens an SMS composer with the recommendation text filled in
			// and the recipient left empty.
			Intent recommendIntent = new Intent(Intent.ACTION_SENDTO,Uri.parse("smsto:"));
			recommendIntent.putExtra("sms_body",getResources().getString(R.string.recommendbody));
			startActivity(recommendIntent);
			break;
		case R.id.right_layout_radar:// 升级
			startActivity(new Intent(MainActivity.this,UpdateActivity.class));
			break;
		case R.id.right_layout_settings://设置
			startActivity(new Intent(MainActivity.this,SettingActivity.class));
			break;
		case R.id.right_layout_about://关于
			startActivity(new Intent(MainActivity.this, AboutActivity.class));
			break;
		case R.id.right_layout_exit://退出
			// Uses the same login test that refreshUserInfo uses to choose between the Login and
			// Exit label.
			if(!AppUtils.isLoggedIn(getApplicationContext())){
				startActivity(new Intent(this,LoginActivity.class));
			} else {
				startActivity(new Intent(this,ExitLoginActivity.class));//退出
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView below; requesting them
		// afterwards throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alarmPlayer = new MusicPlayer(getApplicationContext());

		/*后台服务*/
		serviceIntent = new Intent(MainActivity.this, ReceiveDeviceDataService.class);
		// If the service is already running, startService does not create a second instance and
		// only delivers another start command.
		startService(serviceIntent);


		setContentView(R.layout.new_main);

		// configure the SlidingMenu
		SlidingMenu menu = new SlidingMenu(this);
		// The menu opens from the right, can be dragged from anywhere on the screen, and shows
		// R.layout.right.
		menu.setMode(SlidingMenu.RIGHT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setShadowDrawable(R.drawable.shadow);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setFadeDegree(0.35f);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        menu.setMenu(R.layout.right);
        loginImage = (ImageView)findViewById(R.id.imageView_login);

		// The flag is written before the scan screen opens, so the scan is offered on the first
		// launch only, even if that launch ends early.
		if (AppUtils.getPrefString("is_first",getApplicationContext()) == null) {// 为空表示第一次进入
			AppUtils.putPrefString("is_first","false",getApplicationContext());// 设置为false
			int sdkVersion = com.veltedor.lib.util.AppUtils.getSdkVersion();
			if (sdkVersion >= 18) {
				startActivity(new Intent(this, DeviceScanActivity.class));
			}else {
				Toast.makeText(getApplicationContext(),R.string.warm_prompt,Toast.LENGTH_SHORT).show();
			}
		}

		initLocation();
		initViews();
		bluetoothImage = (ImageView) findViewById(R.id.main_set);
		bluetoothImage.setOnClickListener(new BluetoothEnableListener(this));

		UserPreferences.context = this;
		UserPreferences.loadUserInfo();
		// Because the array is static, this also overwrites values left by an earlier instance.
		for (int i = 0; i < slotModes.length; i++) {
			slotModes[i] = 4;
		}
		//主界面菜单键弹框
		popupView = this.getLayoutInflater().inflate(R.layout.popup_windows, null);
		popupWindow = new PopupWindow(popupView,LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		// A non-null background lets the focusable popup close on an outside touch or a back
		// press.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		Button tvPopup = (Button) popupView.findViewById(R.id.tv_popup);
		tvPopup.setOnClickListener(new ExitClickListener(this));
		Button tvRun = (Button) popupView.findViewById(R.id.tv_run);
		tvRun.setOnClickListener(new MinimizeClickListener(this));
		if(AppUtils.isLoggedIn(getApplicationContext())){
			loadUserConfig();
		}
		loadingThread = new Thread(new AppUpdateCheckRunnable(this));
		loadingThread.start();
		//音频管理类
		audioManager = (AudioManager) getSystemService("audio");
		int sdkVersion = com.veltedor.lib.util.AppUtils.getSdkVersion();
        // On SDK 18 or later, when this app is not an enabled notification listener, a dialog
        // offers the listener settings through DialogConfirmListener; cancel only closes it.
        if (sdkVersion >= 18 && !isNotificationListenerEnabled()) {
            new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.permission_setting))
                    .setMessage(
                            getResources().getString(R.string.permission_setting_msg))
                    .setNegativeButton(
                            getResources().getString(R.string.button_cancel),
                            null)
                    .setPositiveButton(
                            getResources().getString(
                                    R.string.button_ok),
                            new DialogConfirmListener(this)).show();
        }
		// NetworkInitRunnable runs on its own thread, not on the main thread.
		new Thread(new NetworkInitRunnable(this)).start();
		defendTimer = new Timer();
		// After a 50 ms delay, DefendCheckTask runs every 3000 ms on the timer's own thread, until
		// onDestroy cancels it.
		defendTimer.schedule(new DefendCheckTask(this), 50, 3000);
	}

	/**
	 * Login state and user info are saved first, and the check timer and location updates stop
	 * before super.onDestroy. Audio focus is released last.
	 */
	@Override
	protected void onDestroy() {
		AppUtils.saveLoginState(getApplicationContext(), AppUtils.loggedIn);
		UserPreferences.saveUserInfo();

		// Cancelling stops further DefendCheckTask runs; a run already in progress still finishes.
		defendTimer.cancel();
		BleCommandSender.release();
		if (locationClient != null) {
			locationClient.stop();//退出界面时停止定位 以免多次创建该实例造成不必要的损失
		}
		super.onDestroy();

		audioManager.abandonAudioFocus(audioFocusListener);//释放音频焦点
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;

		// The first back event shows the exit popup and consumes the key instead of the default
		// back handling. Repeated back events and all other keys go to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK)&& (event.getRepeatCount() == 0)){

			// Anchored to the root view at the bottom, with offsets of 10 pixels.
			popupWindow.showAtLocation(personalInfoImage.getRootView(),
					Gravity.BOTTOM, 10, 10);
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 加载网络天气 (on the fetch thread: the network may not be used on this one)
		if (cityName != null) {
			startWeatherFetch();
		}
		
		ReceiveDeviceDataService.setApiClient(this);
		// 判断是否连接，更改APP ui
		if (ReceiveDeviceDataService.bleConnected) {
			bindingText.setText(R.string.unBinding);
		} else {
			bindingText.setText(R.string.Binding);
		}   

		// refreshUserInfo also calls loadUserConfig, so the statics are refreshed even when logged
		// out.
		if(AppUtils.isLoggedIn(getApplicationContext())){
		    loadUserConfig();
		}
		refreshUserInfo();// 更改界面信息
		// Cleared on each resume, so the startTakePicture marker set by the picture tile lasts
		// only until this screen resumes.
		UserPreferences.takePicturePath="";
		// 判断是否有固件升级
		if(AppUtils.getPrefString("isfirmwareupdate",getApplicationContext()).equals("false")){
			// bleConnected is tested before isFirmwareUpdateAvailable, which tests it again, so
			// the list lookup is skipped while disconnected.
			if (((ReceiveDeviceDataService.bleConnected)&& (isFirmwareUpdateAvailable()))){
                // Decline and confirm go to separate listener classes, each built with this
                // activity.
                new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.bind_warm))
                        .setMessage(
                                getResources().getString(R.string.haveFirmware))
                        .setNegativeButton(
                                getResources().getString(R.string.button_cancel),
                                new FirmwareUpdateDeclineListener(this))
                        .setPositiveButton(
                                getResources().getString(
                                        R.string.button_ok),
                                new FirmwareUpdateConfirmListener(this)).show();
            }
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

}
