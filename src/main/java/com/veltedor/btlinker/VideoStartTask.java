/*
 * Attaches the player to the activity's surface holder and starts playback, resuming at position
 * when it is above zero.
 */
package com.veltedor.btlinker;

class VideoStartTask implements Runnable{
	VideoStartTask(VidioActivity a, int msec) {
		super();
		activity = a;
		position = msec;
	}
	
	final VidioActivity activity;
	/** Where to go on from, after the surface was lost and the player stopped; 0 from the start. */
	final int position;

    public void run() {
		try {
			// Blocks the running thread for 300 ms. Any exception, including a failed prepare, is
			// only printed.
			Thread.sleep(300L);
			activity.mediaPlayer.setDisplay(activity.surfaceHolder);
			if (position > 0) {
				// A stopped player is prepared again before it can seek and start.
				activity.mediaPlayer.prepare();
				activity.mediaPlayer.seekTo(position);
			}
			activity.mediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
