/*
 * Runs as a sticky started service that listens for the band's GATT, scan and adapter broadcasts
 * and for music-player track broadcasts, handing them to GattUpdateReceiver and TrackReceiver.
 * onCreate publishes the instance, prepares BluetoothController and BleCommandSender, registers
 * both receivers and creates the voice assistant; onDestroy undoes these steps. The static request
 * methods forward to BleCommandSender, and the static flags are state other classes read and set.
 * startPolling and stopPolling post and remove a status poll task on a shared handler.
 */
package com.veltedor.lib.bluetooth;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.veltedor.btlinker.Loading;
import com.veltedor.voice.VoiceAssistant;

/**
 * 监听服务
 * 
 */
public class ReceiveDeviceDataService extends Service {
	public static boolean bleConnected;
	
	/**
	 * Set through setApiClient; being static, there is one client for the whole process.
	 */
	static BleCallback apiClient;
	static int retryCount = 0;
	/**
	 * Set in onCreate so static callers can reach the running service.
	 */
	public static ReceiveDeviceDataService instance = null;
	public static boolean enabled = true;

	public static boolean scanning = false;
	public static boolean connecting = false;
	/** Set when the service binds with no band saved. */
	public static boolean noDevice = false;
	/** The adapter's state as BluetoothController last set it. */
	public static boolean bluetoothOn = true;
	/** Set when the scan screen gave up waiting for the band it connects to. */
	public static boolean connectTimedOut = false;
	/** Set when the user leaves the scan screen. */
	public static boolean scanPageClosed = false;

	/**
	 * pollTask runs on mainHandler; startPolling posts it once, and stopPolling removes any run
	 * still pending.
	 */
	static int pollCount = 0;
	static Handler mainHandler = new Handler();
	static Runnable pollTask = new StatusPollRunnable();

	VoiceAssistant voiceAssistant;
	public static Loading loadingView;
 
	public int modeCode = 0; 
	int sequence = 0;

	private final BroadcastReceiver bleReceiver = new GattUpdateReceiver(this);

	public Handler handler = new Handler();
	public Runnable reconnectRunnable = new ReconnectRunnable(this);

	private BroadcastReceiver musicReceiver = new TrackReceiver(this);

	public static void startPolling() {
		mainHandler.post(pollTask);
	}

	/**
	 * day is cast to byte, so values above 127 wrap: 200 is sent as -56.
	 */
	public static void requestSportForDay(int day) {
		BleCommandSender.sendSportForDay((byte) day, 0);
	}

	public static void sendPersonalInfo(int height, int weight,
			int gender, int walkStepLength, int jogStepLength, int runStepLength,
			int target) {
		// Forwards the seven values unchanged, with 0 as the final argument, as the other requests
		// do.
		BleCommandSender.sendPersonalInfo(height, weight, gender,
				walkStepLength, jogStepLength, runStepLength, target, 0);
	}

	public static void setLoadingView(Loading loading) {
		loadingView = loading;
	}

	public static void setApiClient(BleCallback client) {
		apiClient = client;
	}

	public static void stopPolling() {
		mainHandler.removeCallbacks(pollTask);
	}

	public static void requestTemperature() {
		BleCommandSender.sendTemperature(0);
	}

	public static void requestVersion() {
		BleCommandSender.sendVersion(0);
	}

	public static void requestUv() {
		BleCommandSender.sendUv(0);
	}

	public static void requestSport() {
		BleCommandSender.sendSport(0);
	}

	public static void requestSleep() {
		// Always sends the fixed bytes 1 and 1; callers cannot choose them.
		BleCommandSender.sendSleep((byte) 1, (byte) 1, 0);
	}
	
	/**
	 * Actions handled by bleReceiver: data arrival, GATT connect and disconnect, the two scan
	 * results, and the system's adapter state change.
	 */
	private static IntentFilter createBleFilter() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.xinruizhi.btlinker.ACTION_DATA_AVAILABLE");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
		intentFilter.addAction("com.xinruizhi.btlinker.NO_SCAN_SERVICE");
		intentFilter.addAction("com.xinruizhi.btlinker.SCAN_SERVICE_SUCCESS");
		intentFilter
				.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
		return intentFilter;
	}

	/**
	 * Music-player actions for metadata, queue, playback completion and play state, handled by
	 * musicReceiver.
	 */
	private static IntentFilter createMusicFilter() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.android.music.metachanged");
		intentFilter.addAction("com.android.music.queuechanged");
		intentFilter.addAction("com.android.music.playbackcomplete");
		intentFilter.addAction("com.android.music.playstatechanged");
		return intentFilter;
	}

	/**
	 * 注销广播接收器
	 */
	public void unregisterReceivers() {
		// onCreate already registers both receivers and onDestroy unregisters them. A call here
		// must therefore be followed by registerReceivers before the service is destroyed, since
		// Android throws IllegalArgumentException when unregistering a receiver that is not
		// registered.
		unregisterReceiver(bleReceiver);

		unregisterReceiver(musicReceiver);

	}

	/**
	 * 注册广播接收器
	 */
	public void registerReceivers() {
		// Meant to follow unregisterReceivers, because onCreate has registered both receivers
		// already.
		registerReceiver(bleReceiver, createBleFilter());
		registerReceiver(musicReceiver, createMusicFilter());

	}

	@Override
	public IBinder onBind(Intent intent) {
		// Null because the service is started, not bound.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		Log.i("xju","ReceiveDeviceDataService====oncreate");
		instance = this;
		BluetoothController.initAdapter(this);
		BleCommandSender.bindService(this);
		registerReceiver(this.bleReceiver, createBleFilter());

		registerReceiver(this.musicReceiver, createMusicFilter());
		voiceAssistant = new VoiceAssistant(this);
	}

	/**
	 * 服务销毁
	 */
	@Override
	public void onDestroy() {
		Log.i("xju","ReceiveDeviceDataService==onDestroy");
		unregisterReceiver(this.bleReceiver);
		unregisterReceiver(this.musicReceiver);
		// Shuts down the speech engine of the assistant that onCreate created last.
		voiceAssistant.shutdownTts();
		unbindService(BleCommandSender.connection);
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed; the intent may
		// then be null, and this method does not read it.
		return START_STICKY;
	}

}
