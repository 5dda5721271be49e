/*
 * On click, hides the play button and restarts the video from position 0 through startPlayback.
 */
package com.veltedor.btlinker;

import android.view.View;

class VideoReplayClickListener implements View.OnClickListener{
	VideoReplayClickListener(VidioActivity a) {
		super();
		activity = a;
	}
	
	final VidioActivity activity;

	public void onClick(View v) {
		activity.playButton.setVisibility(View.GONE);
		activity.startPlayback(0);
	}
	
}
