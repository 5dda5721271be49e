/*
 * Sends the current call to the device once: first the caller's number as a call frame, when it is
 * not empty and the link is up, then the contact name as text when one was found.
 */
package com.veltedor.phone;

import android.util.Log;

import com.veltedor.btlinker.UserPreferences;
import com.veltedor.lib.bluetooth.BleCommandSender;
import com.veltedor.lib.bluetooth.BluetoothSender;
import com.veltedor.lib.bluetooth.ReceiveDeviceDataService;

class SendContactTask implements Runnable {
    public void run() {
        if (PhoneBroadcastReceive.phoneNumber.length() > 0) {
Log.i("xju", "开始发送号码");
            if(ReceiveDeviceDataService.bleConnected){
                if(UserPreferences.vibrationSwitch) {
                    // The first argument is 128 when vibration is switched on and 0 otherwise. The
                    // last argument is always 0x00 here.
                    BleCommandSender.sendCallMessage((byte) 128, PhoneBroadcastReceive.phoneNumber,0x00);
                }else
                {
                    BleCommandSender.sendCallMessage((byte) 0,PhoneBroadcastReceive.phoneNumber,0x00);
                }
            }
        }
//发送联系人名称
        if (PhoneBroadcastReceive.contactName != null&&(!"".equals(PhoneBroadcastReceive.contactName))) {
            Log.i("xju", PhoneBroadcastReceive.contactName+"----2222222");
BluetoothSender.currentChars =PhoneBroadcastReceive.contactName.toCharArray();
            BluetoothSender.sendNextChar(PhoneBroadcastReceive.appContext);

        }


    }
}
