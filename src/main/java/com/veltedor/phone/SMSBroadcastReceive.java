/*
 * Handles incoming text messages. It parses the PDUs of each SMS_RECEIVED broadcast, replaces each
 * sender's address with the result of ContactResolver.getContactName, and posts SmsDelayTask after
 * 1.2 seconds to relay that sender to the device.
 */
package com.veltedor.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.telephony.SmsMessage;
import android.util.Log;

import com.veltedor.lib.contacts.ContactResolver;

public class SMSBroadcastReceive extends BroadcastReceiver {
    int smsCount = 0;

    /**
     * 短信发送方（经联系人解析）
     */
    static String senderNumber = "";

    Handler handler = new Handler();
    Runnable delayedTask = new SmsDelayTask(this);

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (action.equals("android.provider.Telephony.SMS_RECEIVED")) {

            smsCount = 0;

            SmsMessage[] messages = getMessagesFromIntent(intent);

            for (SmsMessage sms : messages) {

                senderNumber = sms.getOriginatingAddress();

                senderNumber = ContactResolver.getContactName(context, senderNumber);
                Log.e("Lam", "phoneNumber=" + senderNumber);

                // The same task is posted once per PDU and reads senderNumber only when it fires,
                // so every run sends the sender stored last. A message split into three parts
                // sends that sender three times.
                handler.postDelayed(delayedTask, 1200);

            }
        }
    }

    /**
     * Each element of the "pdus" extra is a byte array holding one raw PDU, and each is decoded
     * separately with createFromPdu.
     */
    public final SmsMessage[] getMessagesFromIntent(Intent intent) {
        Object[] messages = (Object[]) intent.getSerializableExtra("pdus");
        byte[][] pduObjs = new byte[messages.length][];

        for (int i = 0; i < messages.length; i++) {
            pduObjs[i] = (byte[]) messages[i];
        }
        byte[][] pdus = new byte[pduObjs.length][];
        int pduCount = pdus.length;
        SmsMessage[] msgs = new SmsMessage[pduCount];
        for (int i = 0; i < pduCount; i++) {
            pdus[i] = pduObjs[i];
            msgs[i] = SmsMessage.createFromPdu(pdus[i]);
        }
        return msgs;
    }
}
