/*
 * Receives the broadcast that the notification listener builds from each posted notification,
 * clears this app's own notifications, and passes the posting package, title and text to
 * SimpleKitkatNotificationListener.dispatchNotification. The posting package arrives in the
 * "pcname" extra, which the listener adds beside the copied notification extras.
 */
package com.veltedor.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

public class NotificationReceiver extends BroadcastReceiver {
	
    /**
     * The listener addresses its broadcasts with this action, so a change here must also hold on
     * the sending side.
     */
    public static String actionName = "com.veltedor.watch.notification";
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			Bundle data = intent.getExtras();
            // A title may carry styling, so it is read as text of any kind, as the text is.
            CharSequence notificationTitle = data.getCharSequence(Notification.EXTRA_TITLE);
            Bitmap notificationLargeIcon = (Bitmap)data.getParcelable(Notification.EXTRA_LARGE_ICON);
            CharSequence notificationText = data.getCharSequence(Notification.EXTRA_TEXT);
            String pcname = data.getString("pcname");
            
            
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // cancelAll removes only notifications this app posted. It runs before the null
            // checks, so it happens for every broadcast.
            notificationManager.cancelAll();
      
           // All three values must be present: the package selects the branch, and the title or
           // text is what gets sent.
           if(pcname != null && notificationTitle != null && notificationText != null){
               Log.i("xju", "tong==notificationText======"+notificationText.toString()+"==pcname="+pcname+"==notificationTitle="+notificationTitle);
               SimpleKitkatNotificationListener.dispatchNotification(pcname,notificationTitle.toString(),notificationText.toString());  

           }

			
		}
	}


	
}
