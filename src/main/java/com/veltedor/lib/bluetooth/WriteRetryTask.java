/*
 * Resends BleCommandSender.lastPacket on a timer, sharing writeCount and handler with
 * BleCommandSender. Counted from sendPacket's 5 s post, runs come at about 5, 8, 12, 15 and 18 s,
 * the later ones delayed by the 1 s sleep on run 2. Runs 1-4 resend and repost after 3 s, and run
 * 2 also rebinds first. Run 5 resets the count, cancels pending runs and reports
 * onScanChanged(false). A run with no bound service neither writes nor reposts, which ends the
 * chain.
 */
package com.veltedor.lib.bluetooth;

import android.util.Log;

final class WriteRetryTask implements Runnable
{
  @Override
  public final void run()
  {
    BleCommandSender.writeCount +=1;
    Log.i("xju","writeToDevices==hand=writeCount="+BleCommandSender.writeCount);
    	// On the second run the link is rebound and the packet is written once here and again
    	// below, since this branch falls through.
    	if(BleCommandSender.writeCount ==2 ){
		  BleCommandSender.rebindService();
		
		  try {
			  // Sleeps 1 s on the handler's thread, blocking it, before writing.
			  Thread.sleep(1000);
			  
		  } catch (InterruptedException e) {
			e.printStackTrace();
		  }
		  
		  Log.i("xju","writeToDevices=1111=hand=myvalue="+BleCommandSender.lastPacket[2]+"===5="+BleCommandSender.lastPacket[5]);
		  
		if(BleCommandSender.service != null){
	    		 
	    	BleCommandSender.service.writeData(BleCommandSender.lastPacket);
	    
	    }	  
		  
    	 }else if(BleCommandSender.writeCount >= 5){
    		 
              // The reset lets the next sendPacket chain count from zero.
              BleCommandSender.writeCount =0;
              BleCommandSender.handler.removeCallbacks(BleCommandSender.retryTask);
    		  
    		  ReceiveDeviceDataService.apiClient.onScanChanged(false);
    		  return ;
    	  }
      
      Log.i("xju","writeToDevices=hander==0="+BleCommandSender.lastPacket[0]+"===1="+BleCommandSender.lastPacket[1]+"===2="+BleCommandSender.lastPacket[2]+"===3="+BleCommandSender.lastPacket[3]);
	  
	 
	  
	  if(BleCommandSender.service !=null){
		  BleCommandSender.service.writeData(BleCommandSender.lastPacket);
		  BleCommandSender.handler.postDelayed(BleCommandSender.retryTask, 3000);
	  }
  }
}
