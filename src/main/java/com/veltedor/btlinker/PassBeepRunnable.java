/*
 * The test's last step: beep 0 goes out over BLE and the exit is queued on BtLinkerTest.uiHandler.
 */
package com.veltedor.btlinker;

import com.veltedor.lib.bluetooth.BleCommandSender;

/**
 * Sends beep 0, then posts exitRunnable one second later.
 */
class PassBeepRunnable
  implements Runnable
{
  public void run()
  {
	 BleCommandSender.sendBeep(0);
	 BtLinkerTest.uiHandler.postDelayed(BtLinkerTest.exitRunnable, 1000L);
  }

  PassBeepRunnable()
  {
  }

}
