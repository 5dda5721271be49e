package com.veltedor.btlinker;

import android.view.View;

/**
 * Closes the BopLostActivity screen.
 */
class BackClickListener3
  implements android.view.View.OnClickListener
{
	final BopLostActivity activity;

	public void onClick(View view)
	{
		activity.finish();
	}

	BackClickListener3(BopLostActivity a){
		activity=a;
	}
}
