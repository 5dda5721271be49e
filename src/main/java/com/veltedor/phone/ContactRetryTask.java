/*
 * Second half of a five-second loop that runs while a call rings. It sends the caller's contact
 * name as text, then reposts the receiver's number task, which in turn reposts this one. An
 * exception thrown before the repost is logged and ends the loop.
 */
package com.veltedor.phone;

import android.util.Log;

import com.veltedor.lib.bluetooth.BluetoothSender;

class ContactRetryTask implements Runnable {
    final PhoneBroadcastReceive receiver;
    ContactRetryTask(PhoneBroadcastReceive receiver) {
        this.receiver = receiver;
    }

    public void run() {
        try {
            if (PhoneBroadcastReceive.contactName != null&&(!"".equals(PhoneBroadcastReceive.contactName))) {
                BluetoothSender.currentChars =PhoneBroadcastReceive.contactName.toCharArray();
                BluetoothSender.sendNextChar(PhoneBroadcastReceive.appContext);

            }

            // 仍在响铃时，延迟后再次发送号码
            if (BluetoothSender.ringing) {
                // The repost stops once handleCallState clears ringing on idle or offhook.
                receiver.delayHandler.postDelayed(receiver.delayRunnable, 5000);
            }

        } catch (Exception e) {
            Log.i("xju",e.toString()+"********baocuo");
        }
    }
}
