/*
 * When the surface is destroyed during playback, the position is saved in
 * activity.playbackPosition and the player is stopped. A newly created surface resumes from that
 * position and then resets it to 0, so a paused or finished video is not resumed.
 */
package com.veltedor.btlinker;

import android.view.SurfaceHolder;

final class VideoSurfaceCallback implements SurfaceHolder.Callback{
    VideoSurfaceCallback(VidioActivity a) {
		super();
		activity = a;
	}

	final VidioActivity activity;

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceCreated(SurfaceHolder holder) {
		if (activity.playbackPosition > 0) {
			activity.startPlayback(activity.playbackPosition);
			activity.playbackPosition = 0;
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		if (activity.mediaPlayer.isPlaying()) {
			activity.playbackPosition = activity.mediaPlayer.getCurrentPosition();
			activity.mediaPlayer.stop();
		}
	}
	
}
