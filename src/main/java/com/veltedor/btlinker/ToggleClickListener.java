package com.veltedor.btlinker;

import android.view.View;

import com.xinruizhi.btlinker.R;
import com.veltedor.lib.bluetooth.ReceiveDeviceDataService;

/**
 * Switches the radar on or off and saves the setting.
 */
class ToggleClickListener
  implements android.view.View.OnClickListener
{
   final BopLostActivity activity;
  public void onClick(View view)
  {
    activity.lastRssi=0;
    if (!AppConfig.radarOpen)
    {
    	activity.onOffButton.setBackgroundResource(R.drawable.on_rghit);
      AppConfig.radarOpen = true;
      ReceiveDeviceDataService.enableRadar();
      // Saved after the flag changes so the stored value matches the new state.
      AppConfig.saveUserInfo();
    } else
    if (AppConfig.radarOpen)
    {
    	activity.onOffButton.setBackgroundResource(R.drawable.off);
      AppConfig.radarOpen = false;
      ReceiveDeviceDataService.disableRadar();
      // Turning off also silences the alarm and vibration and hides both icons (8 is View.GONE).
      activity.alarmPlayer.stop();
      VibratorUtil.cancelVibration(activity);
      AppConfig.saveUserInfo();
      activity.deviceIcon.setVisibility(8);
      activity.chainIcon.setVisibility(8);
    }
  }

ToggleClickListener(BopLostActivity a) {
	activity=a;
}

}
