/*
 * Back control of the lost-device screen; a click calls finish on the BopLostActivity given at
 * construction.
 */
package com.veltedor.btlinker;

import android.view.View;

/**
 * Closes the BopLostActivity screen.
 */
class BopLostBackClickListener
  implements android.view.View.OnClickListener
{
	final BopLostActivity activity;

	public void onClick(View view)
	{
		activity.finish();
	}

	BopLostBackClickListener(BopLostActivity activity){
		this.activity=activity;
	}
}
