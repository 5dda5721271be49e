/*
 * Retries the Bluetooth link from the Band screen: on API 18 or later it flags a BLE rebind, opens
 * Loading and turns the adapter off; on older versions it shows a prompt.
 */
package com.veltedor.btlinker;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.xinruizhi.btlinker.R;
import com.veltedor.lib.bluetooth.BleCommandSender;
import com.veltedor.lib.bluetooth.BluetoothController;
import com.veltedor.lib.util.AppUtils;

class RetryClickListener
  implements android.view.View.OnClickListener
{
 final Band band;

  public void onClick(View view)
  {
    // API level 18 is the first Android version with Bluetooth LE support.
    if (AppUtils.getSdkVersion()>=18)
    {
      BleCommandSender.needRebind = true;
      Intent intent = new Intent(band, Loading.class);
      band.startActivity(intent);
      BluetoothController.toggleAdapter(band, false);
      Log.e("Lam", "Retry...");
    } else
    {
      Toast.makeText(band.getApplicationContext(), R.string.warm_prompt, Toast.LENGTH_SHORT).show();
    }
    // The Band screen closes on both paths.
    band.finish();
  }

RetryClickListener(Band band) {
	this.band=band;
}
}
