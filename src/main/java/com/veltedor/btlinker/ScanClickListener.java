/*
 * Resets BopLostActivity's tick counter and sends a BLE beep command with argument 0.
 */
package com.veltedor.btlinker;

import android.view.View;

import com.veltedor.lib.bluetooth.BleCommandSender;

class ScanClickListener
  implements android.view.View.OnClickListener
{
  final BopLostActivity activity;
  public void onClick(View view)
  {
    activity.lastRssi=0;
	  BleCommandSender.sendBeep(0);
  }

ScanClickListener(BopLostActivity a) {
	activity=a;
}

}
