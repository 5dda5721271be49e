/*
 * Handles BopLostActivity's radar on/off button. The state is the static
 * UserPreferences.radarOpen, so the shared flag, not the button, picks the direction of each tap.
 * Turning on shows the on image, sets the flag and starts ReceiveDeviceDataService polling.
 * Turning off reverses these and also clears the alarm state.
 */
package com.veltedor.btlinker;

import android.view.View;

import com.xinruizhi.btlinker.R;
import com.veltedor.lib.bluetooth.ReceiveDeviceDataService;

/**
 * Switches the radar on or off and saves the setting.
 */
class RadarToggleClickListener
  implements android.view.View.OnClickListener
{
   final BopLostActivity activity;
  public void onClick(View view)
  {
    activity.lastRssi=0;
    if (!UserPreferences.radarOpen)
    {
    	activity.onOffButton.setBackgroundResource(R.drawable.on_rghit);
      UserPreferences.radarOpen = true;
      // Polling follows the flag: it starts here when the radar turns on and stops in the other
      // branch.
      ReceiveDeviceDataService.startPolling();
      // Saved after the flag changes so the stored value matches the new state.
      UserPreferences.saveUserInfo();
    } else
    if (UserPreferences.radarOpen)
    {
    	activity.onOffButton.setBackgroundResource(R.drawable.off);
      UserPreferences.radarOpen = false;
      ReceiveDeviceDataService.stopPolling();
      // Turning off also silences the alarm and vibration and hides both icons.
      activity.alarmPlayer.stop();
      VibratorUtil.cancelVibration(activity);
      UserPreferences.saveUserInfo();
      activity.deviceIcon.setVisibility(View.GONE);
      activity.chainIcon.setVisibility(View.GONE);
    }
  }

RadarToggleClickListener(BopLostActivity a) {
	activity=a;
}

}
