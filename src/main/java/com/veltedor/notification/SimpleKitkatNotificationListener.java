/*
 * Watches the system's posted notifications and turns selected ones into text sent to a Bluetooth
 * device through BluetoothSender. Each posted notification is rebroadcast inside this app, and
 * NotificationReceiver hands it back to dispatchNotification, which either starts a transfer or
 * queues the text. forwardNotification hands a text straight to BluetoothSender. The phone code
 * reuses dispatchNotification with the pseudo package name "com.android.myTellPhone" for caller
 * names and senders. The static appContext and lastParams are shared between these calls.
 */
package com.veltedor.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.veltedor.btlinker.MainApplication;
import com.veltedor.lib.bluetooth.BluetoothSender;
import com.veltedor.lib.bluetooth.ReceiveDeviceDataService;

@SuppressLint("NewApi")
public class SimpleKitkatNotificationListener extends NotificationListenerService {

    /**
     * Set in onCreate. forwardNotification falls back to the application instance when the service
     * has not been created.
     */
    public static Context appContext;

    /**
     * Holds the parameters of the last dispatch that matched a branch, in both the start and the
     * queue case. In the start case the text is kept only here.
     */
    public static String[] lastParams;

    @Override
    public void onCreate() {
        super.onCreate();
         appContext = this.getApplicationContext();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    @SuppressLint("NewApi")
    public void onNotificationPosted(StatusBarNotification sbn) {

        Notification notif = sbn.getNotification();
        if (notif == null)
            return;
        

            Bundle data = notif.extras; 
            Intent broadcast = new Intent(NotificationReceiver.actionName);
            // All extras are copied so the receiver can read title, text and large icon under the
            // same Notification keys.
            broadcast.putExtras(notif.extras);
            broadcast.putExtra("pcname", sbn.getPackageName());  
            // Setting the package limits delivery to this app's own receivers.
            broadcast.setPackage(getPackageName());
            sendBroadcast(broadcast);

        

            // get content of pendingIntent
                Notification.Action[] actions = notif.actions;
                if (actions == null) return;
                for (Notification.Action a : actions) {
                    int icon = a.icon;
                    CharSequence title = a.title;
                    PendingIntent intent = a.actionIntent;


                    String packageName = sbn.getPackageName();

                }



    }
    /**
     * Static synchronized, so the empty-queue check and the start or enqueue step of one call
     * never interleave with another call of this method. params[0] picks the branch: the
     * caller-name branch reads its text from params[1], the three message branches from params[2],
     * and any other package is ignored. A transfer starts only when charQueue is empty, the link
     * is up and currentChars is null; otherwise the text is queued. For example,
     * ("com.android.mms", "Title", "Hi") while currentChars is non-null adds ['H','i'] to the
     * queue.
     */
    public static synchronized void dispatchNotification(String ...params) {
        // params[0] --> package name
		{

            Log.i("xju",params[0]+"----------params[0]----");


            if(params[0].equalsIgnoreCase("com.android.myTellPhone"))
            {

                if(BluetoothSender.charQueue.size()==0 && ReceiveDeviceDataService.bleConnected  && BluetoothSender.currentChars==null)
                {	  Log.i("xju", "----------sendLargeI----");

                    ReceiveDeviceDataService.scanning = true;
                    BluetoothSender.sendStartPacket();

                }else{
                    // The caller-name branch queues params[1], because the phone code passes only
                    // the package and the name.
                    BluetoothSender.charQueue.add(params[1].toCharArray());
                }

                lastParams = params;
            }
            else
            if(params[0].equalsIgnoreCase("com.tencent.mobileqq"))
            {
                Log.i("xju", BluetoothSender.charQueue.size()+"----------SendCommandToDevice.fontList----");
                Log.i("xju", ReceiveDeviceDataService.bleConnected+"----------ReceiveDeviceDataService.bleConnected----");
                Log.i("xju", BluetoothSender.currentChars+"--------- SendCommandToDevice.data----");
                if(BluetoothSender.charQueue.size()==0 && ReceiveDeviceDataService.bleConnected && BluetoothSender.currentChars==null)
                {
                    ReceiveDeviceDataService.scanning = true;
                    Log.i("xju", "----------sendLargeI----");

                    BluetoothSender.sendStartPacket();

                }else{
                    BluetoothSender.charQueue.add(params[2].toCharArray());
                }

                lastParams = params;
            }
            else if(params[0].equalsIgnoreCase("com.tencent.mm")){

                if(BluetoothSender.charQueue.size()==0 && ReceiveDeviceDataService.bleConnected && BluetoothSender.currentChars==null)
                {
                    ReceiveDeviceDataService.scanning = true;
                    BluetoothSender.sendStartPacket();

                }else{
                    BluetoothSender.charQueue.add(params[2].toCharArray());
                }
                lastParams = params;
            }else if(params[0].equalsIgnoreCase("com.android.mms")){

                if(BluetoothSender.charQueue.size()==0 && ReceiveDeviceDataService.bleConnected && BluetoothSender.currentChars==null)
                {
                    ReceiveDeviceDataService.scanning = true;
                    BluetoothSender.sendStartPacket();

                }else{
                    BluetoothSender.charQueue.add(params[2].toCharArray());
                }

                lastParams = params;
            }

       }


    }

    /**
     * Sends a text at once without the queue check, and only while
     * ReceiveDeviceDataService.bleConnected is true. It sets BluetoothSender.currentChars and
     * calls sendNextChar. Index choice matches dispatchNotification: params[2] for the three
     * message packages and params[1] for the caller-name package. Null params or an unknown
     * package do nothing.
     */
    public static void forwardNotification(String ...params) {
        if (params == null)
            return;

        if (appContext == null)
            appContext = MainApplication.getInstance();

        if (params[0].equalsIgnoreCase("com.tencent.mobileqq"))
        {
            if (ReceiveDeviceDataService.bleConnected) {
                    System.out.println("qq标题="+params[1]+" qq内容="+params[2]);
                    String text = params[2];
                    // A null text leaves currentChars unchanged and sends nothing.
                    if (text != null){
                        BluetoothSender.currentChars =text.toCharArray();
                    BluetoothSender.sendNextChar(appContext);
                 }
                }
        }
        else if(params[0].equalsIgnoreCase("com.tencent.mm"))
        {
            if (ReceiveDeviceDataService.bleConnected) {
                System.out.println("微信标题="+params[1]+" 微信内容="+params[2]);
                String text = params[2];
                if (text != null){
                    BluetoothSender.currentChars =text.toCharArray();
                    BluetoothSender.sendNextChar(appContext);

                }
            }
        }
        else if(params[0].equalsIgnoreCase("com.android.mms"))
        {
            if (ReceiveDeviceDataService.bleConnected) {
                System.out.println("短信标题="+params[1]+" 短信内容="+params[2]);
                String text = params[2];
                if (text != null){
                    BluetoothSender.currentChars =text.toCharArray();
                    BluetoothSender.sendNextChar(appContext);

                }
            }
        }
       else if(params[0].equalsIgnoreCase("com.android.myTellPhone"))
        {
            if (ReceiveDeviceDataService.bleConnected) {
                String text = params[1];
                Log.i("xju",text);
                BluetoothSender.currentChars =text.toCharArray();
                BluetoothSender.sendNextChar(appContext);
            }
        }

    }
    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
    }
}
