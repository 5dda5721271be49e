/*
 * When sent message 1, looks up the ringing caller's number in the contacts provider and decides
 * how the caller is shown on the device. A found display name is stored and dispatched as
 * caller-name text. With no match it clears the stored name and posts UpdateNumberTask after 1.2
 * seconds, which starts the five-second loop that sends the number and the name.
 */
package com.veltedor.phone;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract.PhoneLookup;

import com.veltedor.notification.SimpleKitkatNotificationListener;

class PhoneLookupHandler extends Handler {
    final PhoneBroadcastReceive receiver;
    PhoneLookupHandler(PhoneBroadcastReceive receiver) {
        this.receiver = receiver;
    }

    @Override
    public void handleMessage(Message msg) {
        String contact = null;
        if (msg.what == 1) {
        ContentResolver resolver = PhoneBroadcastReceive.appContext.getContentResolver();
        String[] projection = {PhoneLookup._ID, PhoneLookup.NUMBER, PhoneLookup.DISPLAY_NAME, PhoneLookup.TYPE, PhoneLookup.LABEL};
        Cursor cur = resolver.query(Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, PhoneBroadcastReceive.phoneNumber), projection, null, null, null);
        if (cur.getCount() != 0) {
            if (cur.getCount() > 0) {
                // 有联系人记录存在，取出联系人名称
                cur.moveToFirst();
                // Index 2 is DISPLAY_NAME in the projection above, and only the first matching row
                // is used.
                contact = cur.getString(2);

            }
        }
        if (contact != null)
        {

            PhoneBroadcastReceive.contactName = contact;
          SimpleKitkatNotificationListener.dispatchNotification("com.android.myTellPhone",contact);


        }else{
            PhoneBroadcastReceive.contactName = "";
            // 延迟后发送来电号码
            receiver.delayHandler.postDelayed(receiver.delayRunnable, 1200);
        }

        }
    }
    }
