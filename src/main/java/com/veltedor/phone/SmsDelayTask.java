/*
 * Reads the sender when it runs, not when it was posted, and does nothing while the Bluetooth link
 * is down.
 */
package com.veltedor.phone;

import android.telephony.PhoneNumberUtils;

import com.veltedor.btlinker.UserPreferences;
import com.veltedor.lib.bluetooth.BleCommandSender;
import com.veltedor.lib.bluetooth.ReceiveDeviceDataService;
import com.veltedor.notification.SimpleKitkatNotificationListener;

// Sends a message's sender to the band like a caller: a contact's name as text, an unknown number as the call frame
class SmsDelayTask implements Runnable {
    final SMSBroadcastReceive receiver;
    SmsDelayTask(SMSBroadcastReceive receiver) {
        this.receiver = receiver;
    }

    public void run() {
        String sender = SMSBroadcastReceive.senderNumber;
        if (!ReceiveDeviceDataService.bleConnected)
            return;
        // isGlobalPhoneNumber accepts a dialable string such as digits with an optional leading
        // plus, and such a sender goes out as a call frame. A name made of letters fails the check
        // and goes out through dispatchNotification as caller-name text.
        if (PhoneNumberUtils.isGlobalPhoneNumber(sender)) {
            BleCommandSender.sendCallMessage(UserPreferences.vibrationSwitch ? (byte) 128 : (byte) 0, sender, 0x00);
        } else {
            SimpleKitkatNotificationListener.dispatchNotification("com.android.myTellPhone", sender);
        }
    }
}
