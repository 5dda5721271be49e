/*
 * Switches the radar between Near and Far, saving the choice, setting the activity's breakRssi
 * threshold and showing the matching view.
 */
package com.veltedor.btlinker;

import android.view.View;

import com.xinruizhi.btlinker.R;

class DistanceClickListener
  implements android.view.View.OnClickListener
{
final BopLostActivity activity;
  public void onClick(View view)
  {
    // Resets the activity's tick counter that TimerRunnable counts up to 5.
    activity.lastRssi=0;
    // Only "Far" switches to Near; any other stored value switches to Far.
    if (UserPreferences.radarNearFar.equals("Far"))
    {
    	activity.nearFarButton.setBackgroundResource(R.drawable.off);
      UserPreferences.radarNearFar = "Near";
      // Near uses a threshold of 110 and Far uses 90.
      activity.breakRssi = 110;
      UserPreferences.saveUserInfo();
      activity.farView.setVisibility(View.GONE);
      activity.nearView.setVisibility(View.VISIBLE);
    } else
    {
    	activity.nearFarButton.setBackgroundResource(R.drawable.on_rghit);
      UserPreferences.radarNearFar = "Far";
      activity.breakRssi = 90;
      UserPreferences.saveUserInfo();
      activity.farView.setVisibility(View.VISIBLE);
      activity.nearView.setVisibility(View.GONE);
    }
  }

DistanceClickListener(BopLostActivity a) {
	activity=a;
}

}
