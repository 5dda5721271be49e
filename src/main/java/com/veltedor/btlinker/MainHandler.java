/*
 * Runs main-screen work on the handler's thread: 100 starts the firmware update check, 101
 * releases the BLE command sender and turns the data service off, and 200, posted by
 * DefendCheckTask, matches the alarm and Bluetooth icon to the link state.
 */
package com.veltedor.btlinker;

import android.os.Handler;
import android.os.Message;

import com.veltedor.lib.bluetooth.BleCommandSender;
import com.veltedor.lib.bluetooth.ReceiveDeviceDataService;
import com.veltedor.util.AppUtils;

class MainHandler extends Handler {
	final MainActivity activity;

	MainHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			activity.checkFirmwareUpdate();
			break;
		case 101:
			BleCommandSender.release();
			ReceiveDeviceDataService.enabled = false;
			break;
		case 200:
			String defendMode = 
				AppUtils.getPrefString("defend_switch", activity.getApplicationContext());
			// The alarm stops whenever defend mode is off, whatever the link state.
			if (!defendMode.equals("true"))
				activity.alarmPlayer.stop();
			if (ReceiveDeviceDataService.bleConnected) {// 连接时取消警报
				activity.alarmPlayer.stop();
				activity.updateBluetoothIcon(true);
			} else {
				activity.updateBluetoothIcon(false);
				// The ringtone comes from the "defend_bell" preference, which must parse as an
				// integer or parseInt throws.
				if (defendMode.equals("true"))//连接断开时启动警报
					activity.alarmPlayer.play(Integer.parseInt(
						AppUtils.getPrefString(
							"defend_bell", activity.getApplicationContext())));
			}
			break;
		}
	}
}
