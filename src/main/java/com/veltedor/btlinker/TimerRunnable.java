package com.veltedor.btlinker;

class TimerRunnable
  implements Runnable
{
   final BopLostActivity activity;
  // Reschedules itself every second and stops after the fifth tick.
  public void run()
  {
    // lastRssi is used here as a tick counter; click listeners reset it to 0.
    activity.lastRssi++;
    if (activity.lastRssi==5)
    {
    	// Reset so the next start again counts five ticks.
    	activity.lastRssi = 0;
    	activity.handler.removeCallbacks(activity.refreshTask);
    } else
    {
    	activity.handler.postDelayed(activity.refreshTask, 1000L);
    }
  }

  TimerRunnable(BopLostActivity a){
	  
	  activity=a;
  }

}
