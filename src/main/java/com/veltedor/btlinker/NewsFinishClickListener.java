/*
 * Holds the mActivity it was built with and calls finish on it whenever its view is clicked.
 */
package com.veltedor.btlinker;

import android.view.View;

/**
 * Closes the mActivity screen when its menu button is tapped.
 */
class NewsFinishClickListener
  implements View.OnClickListener
{
	final mActivity activity;
	
  public void onClick(View view)
  {
   activity.finish();
  }

  NewsFinishClickListener(mActivity activity)
  {
	  this.activity = activity;
  }

}
