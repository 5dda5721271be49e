/*
 * Base Activity for the app's screens that gives every BleCallback method an empty body, so data,
 * signal-strength, connection and scan events are dropped unless a subclass overrides them.
 */
package com.veltedor.btlinker;

import android.app.Activity;

import com.veltedor.lib.bluetooth.BleCallback;

import java.util.Map;

/**
 * The screens' common base: the band service reports to the registered screen through BleCallback,
 * and a screen overrides only what it handles.
 */
public class BaseActivity extends Activity implements BleCallback {

	@Override
	public void onDataReceived(Map<String, Object> paramMap) {
	}

	@Override
	public void onRssiChanged(int i) {
	}

	@Override
	public void onConnectionChanged(boolean connected) {
	}

	@Override
	public void onScanChanged(boolean scanning) {
	}
}
