/*
 * Scans for BLE devices and lists them in a grid through DeviceListAdapter. setScanning starts and
 * stops the scan, and each start posts stopScanTask to run after SCAN_TIME. When BaseActivity
 * reports a connection, the vibration preference is set from the device name, the pending
 * timeoutTask is cancelled and closeTask is posted. onResume asks the user to turn Bluetooth on
 * when it is off, and declining closes the screen. onPause stops scanning and empties the list,
 * and onStop cancels all three delayed tasks so none fires while the screen is hidden.
 */
package com.veltedor.btlinker;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.xinruizhi.btlinker.R;
import com.veltedor.lib.bluetooth.BleCommandSender;
import com.veltedor.lib.bluetooth.ReceiveDeviceDataService;

import java.util.ArrayList;

public class DeviceScanActivity extends BaseActivity {

	private static final int REQUEST_ENABLE_BT = 1;

	/**
	 * The scan window in milliseconds, 20000 ms or 20 s, after which stopScanTask runs.
	 */
	private static final int SCAN_TIME = 20000;

	BluetoothAdapter bluetoothAdapter;

	ArrayList foundDevices, deviceRssis;

	PopupWindow helpPopup;

	Animation shakeAnimation;

	DeviceListAdapter deviceAdapter;

	private GridView deviceGrid;

	/**
	 * scanAllowed starts true and is set true again on each resume with Bluetooth on. A disconnect
	 * cancels closeTask only while it is false.
	 */
	boolean scanning, helpShown, scanAllowed = true;

	ImageButton searchButton;

	int retryCount = 0;

	private ImageView backButton;

	ImageView skipButton;

	Handler stopScanHandler = new Handler();

	Runnable stopScanTask = new ScanRestartTask(this);

	BluetoothAdapter.LeScanCallback leScanCallback = new ScanCallbackForwarder(this);

	Handler closeHandler = new Handler();

	Runnable closeTask = new ScanTimeoutTask(this);

	Handler timeoutHandler = new Handler();

	Runnable timeoutTask = new ScanCycleTask(this);

	/**
	 * Starting posts the stop task before the scan begins. Stopping removes it, so a stop task
	 * left pending cannot fire after a manual stop.
	 */
	final void setScanning(boolean enable) {
		if (enable) {
			stopScanHandler.postDelayed(stopScanTask, SCAN_TIME);
			scanning = true;
			bluetoothAdapter.startLeScan(leScanCallback);
		} else {
			scanning = false;
			bluetoothAdapter.stopLeScan(leScanCallback);
			stopScanHandler.removeCallbacks(stopScanTask);
		}
	}

	@Override
	public void onConnectionChanged(boolean isConnected) {
		if (isConnected) {
			// The name is lowercased before each check, so matching ignores case. Any name
			// containing one of the four substrings turns vibration off, and all others turn it
			// on. For example, "BTL005-A" becomes "btl005-a", which contains "btl005", so
			// vibrationSwitch becomes false.
			if (UserPreferences.deviceName.toLowerCase().contains("btlinker")
					|| UserPreferences.deviceName.toLowerCase().contains("btl003")
					|| UserPreferences.deviceName.toLowerCase().contains("btl005")
					|| UserPreferences.deviceName.toLowerCase().contains("btl007")) {
				UserPreferences.vibrationSwitch = false;
			} else {
				UserPreferences.vibrationSwitch = true;
			}
			// A connection cancels the pending timeoutTask and resets retryCount. It then runs
			// closeTask after 5000 ms (5 s).
			timeoutHandler.removeCallbacks(timeoutTask);
			retryCount = 0;

			closeHandler.postDelayed(closeTask, 5000);

		} else if (!scanAllowed) {
			closeHandler.removeCallbacks(closeTask);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Declining the enable-Bluetooth request closes this screen. Every other result goes to
		// the superclass.
		if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_CANCELED) {
			finish();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		// Leaving by back reconnects to the saved macAddress unless it equals defaultMacAddress.
		// It then flags the scan page as closed before the activity finishes.
		if (!UserPreferences.defaultMacAddress.equals(UserPreferences.macAddress)) {
			BleCommandSender.connect(UserPreferences.macAddress);
		}

		ReceiveDeviceDataService.scanPageClosed = true;

		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// finish() does not return from onCreate, so the adapter lookup below still runs after
		// this toast.
		if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
			finish();
		}

		final BluetoothManager bluetoothManager =
				(BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		bluetoothAdapter = bluetoothManager.getAdapter();

		// With no adapter, the screen finishes without setting a layout, so none of the views
		// below are bound.
		if (bluetoothAdapter == null) {
			Toast.makeText(this, "不支持", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			setContentView(R.layout.device_scanning);
			deviceGrid = (GridView) findViewById(R.id.gv_gridView);
			searchButton = (ImageButton) findViewById(R.id.btn_search);
			backButton = (ImageView) findViewById(R.id.btn_back);
			skipButton = (ImageView) findViewById(R.id.btn_skip);
			shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
			View contentView = getLayoutInflater().inflate(R.layout.helppupowindow, null);
			helpPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			deviceAdapter = new DeviceListAdapter(this);
			deviceGrid.setAdapter(deviceAdapter);
			deviceGrid.setOnItemClickListener(new DeviceItemClickListener(this));
			searchButton.setOnTouchListener(new ScanTouchListener(this));
			backButton.setOnClickListener(new DeviceScanBackClickListener(this));
			skipButton.setOnClickListener(new HelpToggleListener(this));
			ReceiveDeviceDataService.setApiClient(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the foreground stops the scan and its stop task, then empties the device list.
		setScanning(false);

		deviceAdapter.clearDevices();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!bluetoothAdapter.isEnabled()) {
			Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
		} else {
			Log.i("xju", "扫描已经连接需要断开");
			scanAllowed = true;

		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// All three handlers are cleared so that no delayed task runs while the screen is not
		// visible.
		stopScanHandler.removeCallbacks(stopScanTask);

		closeHandler.removeCallbacks(closeTask);
		timeoutHandler.removeCallbacks(timeoutTask);
	}

}
