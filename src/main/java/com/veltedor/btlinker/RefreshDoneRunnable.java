/*
 * Ends the refresh view's header refresh; mActivity posts it 50 ms after a header pull.
 */
package com.veltedor.btlinker;

class RefreshDoneRunnable
  implements Runnable
{
	final mActivity activity;
  public void run()
  {
    activity.refreshView.onRefreshComplete();
  }

  RefreshDoneRunnable(mActivity activity)
  {
	  this.activity = activity;
  }

}
