package com.veltedor.lib.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;

/**
 * @ClassName: BluetoothController
 * @Description: this class is for init bluetooth and toggle bluetooth.
 */
public class BluetoothController
{

	/**
	 * Posted by toggleAdapter to re-enable the adapter after a disable.
	 */
	private static Runnable enableTask = new BluetoothToggleTask();

	public static boolean scanEnabled = false;
	static Handler scanHandler = new Handler();
	/**
	 * Holds a ScanResumeTask; BluetoothToggleTask posts it 10 s after re-enabling.
	 */
	static Runnable scanResumeTask = new ScanResumeTask();
	static Handler scanTimeoutHandler = new Handler();

	/**
	 * Holds a ScanTimeoutTask.
	 */
	static Runnable scanTimeoutTask = new ScanTimeoutTask();

	static BluetoothAdapter.LeScanCallback scanCallback = new LeScanListener();
	static BluetoothAdapter adapter;
	private static Handler disableHandler = new Handler();

	/**
	 * adapter is null until initAdapter runs with a non-null context.
	 */
	public static void enableAdapter()
	{
		adapter.enable();
	}

	/**
	 * init adapter when context not empty
	 * 
	 * @param context
	 * @return void
	 */
	public static void initAdapter(Context context)
	{
		// The context is only checked for null; the default adapter is used either way.
		if (context != null)
			adapter = BluetoothAdapter.getDefaultAdapter();
	}

	/**
	 * toggle adapter state
	 * 
	 * @param forceToggle
	 */
	@SuppressLint("NewApi")
	public static void toggleAdapter(Context context, boolean forceToggle)
	{

		// When on, disables the adapter and schedules re-enabling 10 s later. When off, only
		// enables it.
		if (adapter.isEnabled())
		{
			ReceiveDeviceDataService.bluetoothOn = false;
			adapter.disable();
			// re-enable the adapter after 10 seconds
			disableHandler.postDelayed(enableTask, 10 * 1000);
		}
		else
		{

			ReceiveDeviceDataService.bluetoothOn = true;
			adapter.enable();
		}
	}

}
