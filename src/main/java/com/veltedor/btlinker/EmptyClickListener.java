/*
 * Click listener for a Band screen whose onClick has no effect.
 */
package com.veltedor.btlinker;

import android.view.View;

class EmptyClickListener
  implements android.view.View.OnClickListener
{
	final Band band;
  public void onClick(View view)
  {
  }

EmptyClickListener(Band band) {
	this.band=band;
}

}
