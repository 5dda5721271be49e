/*
 * Broadcast receiver that drives the firmware update exchange for FwUpdateActivity. Data
 * broadcasts are routed by characteristic UUID. A reply on the updater's data characteristic
 * carries the band's current image header and starts image loading on a new thread. A reply on the
 * control characteristic counts one packet and advances progress. A reply on the band's own data
 * characteristic disconnects. A disconnect broadcast queues a reconnect one second later in
 * ReceiveDeviceDataService, and a successful service scan cancels that reconnect and asks the
 * updater for image info again.
 */
package com.veltedor.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.veltedor.lib.bluetooth.BleCommandSender;
import com.veltedor.lib.bluetooth.BluetoothLeService;
import com.veltedor.lib.bluetooth.ReceiveDeviceDataService;
import com.veltedor.util.ByteConverter;

class FwUpdateReceiver extends BroadcastReceiver {
	final FwUpdateActivity activity;

	FwUpdateReceiver(FwUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Log.i("xju", "action: " + action);

        if("com.xinruizhi.btlinker.ACTION_DATA_AVAILABLE".equals(action)){
			byte[] values = intent.getByteArrayExtra("com.example.bluetooth.le.OAD_DATA");
			String char_uuid = intent.getStringExtra("com.example.bluetooth.le.EXTRA_UUID");
			// Broadcasts without a UUID extra are dropped without any action.
			if (char_uuid != null) {

				if (char_uuid.equals(activity.updater.dataCharacteristic.getUuid().toString())) {
					activity.updater.header.version = ByteConverter.bytesToInt(values[1], values[0]);
					// The lowest bit of the version picks the bank; for example, version 5 gives
					// bank B and version 4 gives bank A.
					activity.updater.header.bank = (activity.updater.header.version & 1) == 1 ? 'B' : 'A';
					activity.updater.header.size = ByteConverter.bytesToInt(values[3], values[2]);
					Log.i("xju", activity.updater.formatHeader(activity.updater.header) + "-----目前手环固件");

					// Image loading runs on its own thread, so this callback returns at once.
					new Thread(activity.updater.imageLoadRunnable).start();

				} else if (char_uuid.equals(activity.updater.controlCharacteristic.getUuid().toString())) {
					// Each control reply first cancels the updater's pending timeout runnable,
					// before the connection check can return early.
					activity.updater.timeoutHandler.removeCallbacks(activity.updater.timeoutRunnable);
					//连接已断开时，弹出对话框后结束界面
					if (!BleCommandSender.service.isConnected()) {
						activity.handler.sendEmptyMessage(1);
						return;
					}
					// The count rises for every control reply that arrives while connected,
					// whether or not an update is running.
					activity.updater.progress.packetCount++;

					if (activity.updater.updating) {
						// Only the first reply waits 5 s, on the main thread's queue rather than
						// inside this callback.
						if(activity.updater.progress.packetCount == 1)
							activity.handler.postDelayed(new FirstBlockRunnable(activity), 5000);
						else
							activity.refreshProgress();
						// With a notifyInterval of 16, the percentage text is refreshed on replies
						// 16, 32, 48 and so on; the text is always set on the UI thread.
						if (activity.updater.progress.packetCount % activity.updater.notifyInterval == 0) {
							activity.runOnUiThread(new UpdateTextRunnable(FwUpdateReceiver.this));
						}
					}
				}else if (char_uuid.equals("0000fff4-0000-1000-8000-00805f9b34fb")
						// The band's answer on its data characteristic, FFF4 or 5303 by its service.
						|| char_uuid.equals(BluetoothLeService.dataServiceUuid.toString())) {
					Log.i("xju", "升级广播==断开连接");
					BleCommandSender.service.disconnect();
				}
			}
		}else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
			 Log.i("xju", "升级断开重连线程888888888888888888888888");
			 // Sets the service's mode code, then queues its reconnect runnable 1000 ms later; a
			 // later SCAN_SERVICE_SUCCESS broadcast removes it if it is still pending.
			 ReceiveDeviceDataService.instance.modeCode = 9;
			 ReceiveDeviceDataService.instance.handler.postDelayed(ReceiveDeviceDataService.instance.reconnectRunnable, 1000);
		}else if("com.xinruizhi.btlinker.SCAN_SERVICE_SUCCESS".equals(action)){
			ReceiveDeviceDataService.instance.handler.removeCallbacks(ReceiveDeviceDataService.instance.reconnectRunnable);
			try {
				// Blocks the thread delivering the broadcast for one second before image info is
				// requested; an interrupt only ends the wait early.
				Thread.sleep(1000);
			} catch (InterruptedException e2) {
				
			}
			 Log.i("xju", "SCAN_SERVICE_SUCCESS=====getTargetImageInfo");
			 activity.updater.requestImageInfo();
		}
		
	}
}
