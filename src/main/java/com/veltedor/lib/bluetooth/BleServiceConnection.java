/*
 * Receives bind results for BluetoothLeService. On connect it publishes the service in
 * BleCommandSender.service, initializes it, and then either connects to the stored MAC address or
 * sets ReceiveDeviceDataService.noDevice. On disconnect it clears the shared reference.
 */
package com.veltedor.lib.bluetooth;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.veltedor.btlinker.UserPreferences;

final class BleServiceConnection implements ServiceConnection
{
  @Override
  public final void onServiceConnected(ComponentName name, IBinder binder)
  {
	  BleCommandSender.service = ((LocalBinder)binder).getService();
    // A failed initialize is only logged, and the connect step still runs.
    if (!BleCommandSender.service.initialize())
    {
    	Log.e("Lam", "Unable to initialize Bluetooth");
    	
    }
    Log.i("xju", (new StringBuilder(String.valueOf(UserPreferences.macAddress))).append("-service----UserInfor.sMacAddress").toString());
    // When the stored address equals the default one, no connect is attempted and noDevice is set
    // instead.
    if(UserPreferences.macAddress.equals(UserPreferences.defaultMacAddress)){
    	
    	 Log.i("xju", "没有设备");
    	ReceiveDeviceDataService.noDevice =true;
    	
    }
    else
    	//连接
    	  BleCommandSender.service.connect(UserPreferences.macAddress);   
    
  }

  @Override
  public final void onServiceDisconnected(ComponentName name)
  {
	  Log.i("xju", "onServiceDisconnected");
	  // Clearing this makes senders skip writes; BleCommandSender.bound stays true.
	  BleCommandSender.service = null;
	  
	
	  
  }
}
