package com.veltedor.btlinker;

/**
 * Passes the magnitude of the value on, e.g. -95 becomes 95.
 */
class DistanceUpdateRunnable
  implements Runnable
{
	final BopLostActivity activity;
  private final int distance;
  public void run()
  {
	  
	activity.showRssi(Math.abs(distance));
  }

  DistanceUpdateRunnable(BopLostActivity activity, int distance)
  {
	  
	  this.distance=distance;
	  this.activity=activity;
  }

}
