/*
 * Routes the GATT service's broadcasts: data frames, connection changes, service discovery results
 * and adapter state. Each data frame is parsed by BluetoothDataParser and taken as the
 * acknowledgement of the pending command. Its head then decides whether to request the next frame
 * of a multi-frame record, continue glyph sending in BluetoothSender, or pass the map to
 * apiClient. Connection events update ReceiveDeviceDataService's static flags and schedule or
 * cancel the service's reconnectRunnable. A successful discovery resumes forwarding and retries
 * any unacknowledged command.
 */
package com.veltedor.lib.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.veltedor.btlinker.UserPreferences;
import com.veltedor.notification.SimpleKitkatNotificationListener;

import java.util.Map;

final class GattUpdateReceiver extends BroadcastReceiver {
	private ReceiveDeviceDataService service;

	GattUpdateReceiver(ReceiveDeviceDataService service) {
		this.service = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String data = intent.getStringExtra("com.xinruizhi.btlinker.EXTRA_DATA");
		Log.i("xju", action+"---action-mGattUpdateReceiver--");
		Log.i("xju", data+"---source-mGattUpdateReceiver--");
		if ("com.xinruizhi.btlinker.ACTION_DATA_AVAILABLE".equals(action)) {
			Map map = BluetoothDataParser.parsePacket(data);
			// Any reply counts as the acknowledgement: the pending retry is cancelled and the last
			// packet forgotten before dispatch.
			BleCommandSender.handler.removeCallbacks(BleCommandSender.retryTask);
			BleCommandSender.writeCount = 0;
			BleCommandSender.lastPacket = null;
			String head = (String) map.get("head");
			// 8111B0 drops queued glyph texts; the voice command runs unless a rapid click is set,
			// and its exceptions are swallowed.
			if (head.equals("8111B0")) {
				BluetoothSender.charQueue.clear();
				if (!UserPreferences.isRapidClick()) {
					try {
						service.voiceAssistant.handleCommand();
					} catch (Exception ex) {
					}
				}
			} else if (head.equals("8111B9")) {
				if ("sleepOnePack".equals(map.get("sleepOnePack"))) {
					// After half 1 the band is asked for half 2; the parser keeps half 1 in its
					// buffer meanwhile.
					BleCommandSender.sendSleep((byte) 0x02, (byte) 0x01, 0);
				} else {
					ReceiveDeviceDataService.apiClient.onDataReceived(map);
				}
			} else if (head.equals("8111F0")) {
				int PackageIndex = Integer.parseInt((String) map.get("PackageIndex"));
				int PackageNum = Integer.parseInt((String)map.get("PackageNum"));
				// Until the frame index reaches the count, the next frame is requested; a count of
				// 0 or the last frame passes the map on.
				if (PackageNum != 0 && PackageIndex != PackageNum) {
					BleCommandSender.sendSleep((byte)PackageNum, (byte)PackageIndex,(byte)ReceiveDeviceDataService.pollCount);
					Log.i("xju", "111111111111");
				}else {
					ReceiveDeviceDataService.apiClient.onDataReceived(map);
				}				
			} else if(head.equals("8111D3")){
				if ("sleepPerOnePack".equals(map.get("sleepPerOnePack"))) {
					BleCommandSender.sendSleepDetail((byte)0x02,(byte)0x01,(byte)ReceiveDeviceDataService.retryCount,0);
				} else {
					ReceiveDeviceDataService.apiClient.onDataReceived(map);
				}
			}else if(head.equals("8111DD")){
				
				Log.i("xju", "通知==第二个");
				// Passes the same frame text again, since BluetoothSender matches on the full
				// five-token tag.
				BluetoothSender.handleCommandFrame(intent.getStringExtra("com.xinruizhi.btlinker.EXTRA_DATA"), SimpleKitkatNotificationListener.appContext);
			}else if(head.equals("8111D9")){
				Log.i("xju", "通知===断开");
				BleCommandSender.release();
			} else {
				ReceiveDeviceDataService.apiClient.onDataReceived(map);
			}
		} else if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)){
			return;
		} else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
			// Disconnection drops queued and current text; a reconnect is posted 5 s on only while
			// the service is enabled, removed first so that one stays pending.
			BluetoothSender.charQueue.clear();
			BluetoothSender.currentChars = null;
			if(BleCommandSender.lastPacket != null) {
				BleCommandSender.handler.removeCallbacks(BleCommandSender.retryTask);
			}
			ReceiveDeviceDataService.bleConnected = false;
			ReceiveDeviceDataService.apiClient.onConnectionChanged(false);
			Log.i("xju", "蓝牙断开");
			if(ReceiveDeviceDataService.enabled) {
				service.handler.removeCallbacks(service.reconnectRunnable);
				service.handler.postDelayed(service.reconnectRunnable, 5000);
			}
		} else if ("com.xinruizhi.btlinker.NO_SCAN_SERVICE".equals(action)) {
			ReceiveDeviceDataService.bleConnected = false;
			Log.i("xju", "服务获取不到");
			// sequence counts discovery failures: 0, 1 and 3 reconnect to the saved address and
			// count up, 2 rebinds the service, and 4 or more resets to 0 and shows a toast.
			if(service.sequence == 2) {
				BleCommandSender.rebindService();
			}else if (service.sequence >= 4) {
				service.sequence = 0;
				Toast.makeText(service, "NO services,Please reboot bluetooth", Toast.LENGTH_LONG).show();
			}else {
				BleCommandSender.service.connect(UserPreferences.macAddress);
				ReceiveDeviceDataService.apiClient.onConnectionChanged(false);
				service.sequence++;
			}
		} else if ("com.xinruizhi.btlinker.SCAN_SERVICE_SUCCESS".equals(action)) {
			Log.i("xju", "服务获取成功");
			ReceiveDeviceDataService.bleConnected = true;
			ReceiveDeviceDataService.apiClient.onConnectionChanged(true);
			service.handler.removeCallbacks(service.reconnectRunnable);
			// Success resets both counters and cancels the pending reconnect.
			service.modeCode = 0;
			service.sequence = 0;
			// Notification forwarding resumes 5 s on, posted to the main thread's queue so that the
			// app runs on meanwhile.
			if (ReceiveDeviceDataService.scanning) {
				service.handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						ReceiveDeviceDataService.scanning = false;
						Log.i("xju", "开始发通知");
						BluetoothSender.readyToSend = true;
						SimpleKitkatNotificationListener.forwardNotification(SimpleKitkatNotificationListener.lastParams);
					}
				}, 5000);
			}
			if (BleCommandSender.lastPacket != null) {
				// A command left unacknowledged is retried 5 s after a further 5 s wait, which
				// follows the forwarding's 5 s when that waits too.
				BleCommandSender.handler.postDelayed(BleCommandSender.retryTask,
						ReceiveDeviceDataService.scanning ? 15000 : 10000);
			}
		} else if ("android.bluetooth.adapter.action.STATE_CHANGED".equals(action)) {
			// 9999 is the default when the extra is absent and matches no adapter state, so
			// nothing happens then.
			int state = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", 9999);
			if(state == BluetoothAdapter.STATE_OFF) {
				service.handler.removeCallbacks(service.reconnectRunnable);
			}
		}
	}

}
