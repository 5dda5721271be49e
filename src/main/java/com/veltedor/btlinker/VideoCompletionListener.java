/*
 * Shows the play button once the video in VidioActivity plays to its end, so it can be replayed.
 */
package com.veltedor.btlinker;

import android.media.MediaPlayer;
import android.view.View;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener{
	VideoCompletionListener(VidioActivity a) {
		super();
		activity = a;
	}
	
	final VidioActivity activity;

	public void onCompletion(MediaPlayer mediaPlayer) {
		activity.playButton.setVisibility(View.VISIBLE);
	}
	
}
