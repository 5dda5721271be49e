/*
 * Reacts to outgoing-call and phone-state broadcasts and relays the call to the Bluetooth device.
 * On ringing it asks PhoneLookupHandler for the caller's contact name. That handler either
 * dispatches the name, or starts the loop in which UpdateNumberTask and ContactRetryTask send the
 * number and the name every five seconds until ringing ends. The number, name and context are
 * static so the helper classes can read them, and BluetoothSender.ringing keeps or stops that
 * loop.
 */
package com.veltedor.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.veltedor.lib.bluetooth.BluetoothSender;
import com.veltedor.lib.bluetooth.ReceiveDeviceDataService;

public class PhoneBroadcastReceive extends BroadcastReceiver {

    /**
     * -1 until an outgoing call sets it to 3.
     */
    public static int callType = -1;

    public static Handler mainHandler = new Handler();

    static String phoneNumber = "";

    /**
     * Empty when no contact matched. The call-end frame is sent only when a name was found.
     */
    static String contactName = "";

    static Context appContext;

    public static Runnable sendNumberTask = new SendContactTask();

    /**
     * Handlers built with no Looper argument attach to the thread that creates the receiver, so
     * the lookup and the delayed tasks run on that thread's queue.
     */
    Handler lookupHandler = new PhoneLookupHandler(this);

    Handler retryHandler  = new Handler();
    Runnable retryRunnable = new ContactRetryTask(this);

    Handler delayHandler = new Handler();
    Runnable delayRunnable = new UpdateNumberTask(this);



    // 处理接听电话状态
    public void handleCallState(Context context, Intent intent) {
    	// 来电号码
		phoneNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);

		TelephonyManager tManager =  (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		switch (tManager.getCallState()) {
		// 无任何状态（电话挂断）
		case TelephonyManager.CALL_STATE_IDLE:
		{
			Log.i("wwwwj", "[Broadcast]电话挂断="  + phoneNumber);
			
	        //finish this call
	        
			delayHandler.removeCallbacks(delayRunnable);
			// Pending tasks are removed before ringing is cleared. A task that still fires
			// afterwards stops reposting because ringing is false.
			retryHandler.removeCallbacks(retryRunnable);
	        
            BluetoothSender.ringing = false;
			//如果在配对状态，发送电话结束信息
			if(ReceiveDeviceDataService.bleConnected&&contactName!=null&&(!"".equals(contactName)))
			{
				BluetoothSender.sendCallEnd();
			}
			
			break;
		}
		
		case TelephonyManager.CALL_STATE_RINGING:
		{
			Log.i("wwwwj", "[Broadcast]等待接电话=" + phoneNumber);
			if(ReceiveDeviceDataService.bleConnected){
				//查询来电联系人
				lookupHandler.sendEmptyMessage(1);
				
			    // The lookup message is handled on a later turn of the looper, so ringing is
			    // already true by the time the lookup runs.
			    BluetoothSender.ringing = true;
			}
			break;
		}

		case TelephonyManager.CALL_STATE_OFFHOOK:
		{
			Log.i("wwwwj", "[Broadcast]通话中=" + phoneNumber);
			
	        //finish this call
	        
			delayHandler.removeCallbacks(delayRunnable);
			retryHandler.removeCallbacks(retryRunnable);
			
	        BluetoothSender.ringing = false;
			//如果在配对状态，发送电话结束信息
			if(ReceiveDeviceDataService.bleConnected&&contactName!=null&&(!"".equals(contactName)))
			{
				BluetoothSender.sendCallEnd();
			}
			break;
		}
       
		}
	}
    
    
    @Override
    public void onReceive(Context context, Intent intent) {
    	
    	appContext  = context;
    	
    	// 如果是去电
        if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
        	
        	 callType = 3;
            // An outgoing call only records the number and callType; no frame is sent from here.
            phoneNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);

            
            Log.e("Lam", "phoneNumber=" + phoneNumber);
        } else {
            // 非去电即来电
            handleCallState(context, intent);
        }
    }

}
