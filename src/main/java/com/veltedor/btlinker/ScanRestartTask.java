package com.veltedor.btlinker;

import android.bluetooth.BluetoothAdapter;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

class ScanRestartTask implements Runnable
{
	final DeviceScanActivity activity;

	ScanRestartTask(DeviceScanActivity _activity)
	{
		activity = _activity;
	}

	@Override
	public void run()
	{
		activity.scanning = false;
		activity.bluetoothAdapter.stopLeScan(activity.leScanCallback);
		// If no devices were found, toggle Bluetooth off and on, wait, and scan again. Otherwise
		// only the search button is re-enabled.
		if (activity.foundDevices.size() == 0)
		{
			Log.i("xju", "正在重新启动蓝牙，请稍等");
			Toast.makeText(activity.getApplicationContext(), "正在重新启动蓝牙，请稍等！",
					Toast.LENGTH_LONG).show();
			activity.bluetoothAdapter.disable();
			// disable() only begins turning the adapter off, and an enable() before it is off is
			// ignored: it waits for the adapter to be off, two seconds at most.
			for (int i = 0; i < 20 && activity.bluetoothAdapter.getState() != BluetoothAdapter.STATE_OFF; i++)
				SystemClock.sleep(100);
			activity.bluetoothAdapter.enable();
			try
			{
				// Blocks the calling thread for one second. An interrupt is only printed, and
				// scanning still restarts.
				Thread.sleep(1000);
			} catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			activity.setScanning(true);
		} else
		{
			activity.searchButton.setEnabled(true);
		}
	}

}
