/*
 * Posted as the news list's refresh step. With a network it empties activity.messages and starts a
 * new LoadNewsRunnable thread on the same activity.
 */
package com.veltedor.btlinker;

import com.veltedor.lib.util.AppUtils;

/**
 * Reloads news only when a network is available; otherwise the current list stays as is.
 */
class NewsReloadRunnable
  implements Runnable
{
	final mActivity activity;
  public void run()
  {
    if (AppUtils.isNetworkAvailable(activity))
    {
      // Cleared first so the new results replace the list rather than append to it.
      activity.messages.clear();
      // Each run overwrites the earlier refreshThread reference and does not wait for a thread
      // that is still loading.
      activity.refreshThread = new Thread(new LoadNewsRunnable(activity));
      activity.refreshThread.start();
    }
  }

  NewsReloadRunnable(mActivity activity)
  {
	  this.activity = activity;
  }

}
