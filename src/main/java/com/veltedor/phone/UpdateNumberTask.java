/*
 * First half of the ringing loop. It sends the incoming number as a call frame and schedules
 * ContactRetryTask, which later reposts this task.
 */
package com.veltedor.phone;

import android.util.Log;

import com.veltedor.btlinker.UserPreferences;
import com.veltedor.lib.bluetooth.BleCommandSender;
import com.veltedor.lib.bluetooth.BluetoothSender;
import com.veltedor.lib.bluetooth.ReceiveDeviceDataService;

// 发送来电号码，响铃时定时发送名称
class UpdateNumberTask implements Runnable {
    final PhoneBroadcastReceive receiver;
    UpdateNumberTask(PhoneBroadcastReceive receiver) {
        this.receiver = receiver;
    }

    public void run() {
        // An exception, including one from the send, is logged and skips the repost, which ends
        // the loop.
        try {

           //===============================号码发送====================
        // A manifest receiver is a new object for each broadcast, so the end of the call cannot
        // remove this task; the static ringing flag stops it.
        if (PhoneBroadcastReceive.phoneNumber != null && BluetoothSender.ringing) {
            // An empty number skips the frame, but the loop still continues while ringing.
            if (PhoneBroadcastReceive.phoneNumber.length() > 0) {
                Log.i("xju", "updateThread==updateThread");
                if (ReceiveDeviceDataService.bleConnected) {
                    if (UserPreferences.vibrationSwitch) {
                        BleCommandSender.sendCallMessage((byte) 128, PhoneBroadcastReceive.phoneNumber,0x00);
                    } else {
                        BleCommandSender.sendCallMessage((byte) 0, PhoneBroadcastReceive.phoneNumber,0x00);
                    }

                }
            }

//===============================名称发送====================

                // 延迟n秒执行发送名称的代码块
                if (BluetoothSender.ringing)
                    receiver.retryHandler.postDelayed(receiver.retryRunnable, 5000);

            }

    } catch (Exception e) {
        Log.i("xju", e.toString() + "-------这里会报错？？");
    }
    }
}
