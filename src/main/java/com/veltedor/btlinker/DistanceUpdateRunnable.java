package com.veltedor.btlinker;

/**
 * Passes the magnitude of the signal strength on, e.g. -95 becomes 95.
 */
class DistanceUpdateRunnable
  implements Runnable
{
	final BopLostActivity activity;
  private final int rssi;
  public void run()
  {
	  
	activity.showRssi(Math.abs(rssi));
  }

  DistanceUpdateRunnable(BopLostActivity activity, int rssi)
  {
	  
	  this.rssi=rssi;
	  this.activity=activity;
  }

}
