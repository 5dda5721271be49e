/*
 * Resets BopLostActivity's tick counter, then opens LostInfoActivity.
 */
package com.veltedor.btlinker;

import android.content.Intent;
import android.view.View;

class LostInfoClickListener
  implements android.view.View.OnClickListener
{
final BopLostActivity activity;
  public void onClick(View view)
  {
    activity.lastRssi = 0;
    Intent intent = new Intent(activity, com.veltedor.btlinker.LostInfoActivity.class);
    activity.startActivity(intent);
  }

LostInfoClickListener(BopLostActivity a) {
	activity=a;
}

}
