/*
 * Plays one of four raw audio resources on a loop through a single MediaPlayer. It releases any
 * previous player before creating a new one, so at most one plays at a time.
 */
package com.veltedor.share;

import android.content.Context;
import android.media.MediaPlayer;

import com.xinruizhi.btlinker.R;

public class MusicPlayer {
	MediaPlayer player;
	Context context;

	public MusicPlayer(Context context) {
		this.context = context;
	}

	public void stop() {
		// Releasing frees the player's native resources. Nulling the field makes a second stop a
		// no-op and lets play start clean.
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
	}

	/**
	 * Only index 0 to 3 select a resource: 0 is m1, 1 is m2, 2 is m3, 3 is press_music_2.
	 */
	public void play(int index) {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
		if (index == 0) {
			player = MediaPlayer.create(context, R.raw.m1);
		}
		if (index == 1) {
			player = MediaPlayer.create(context, R.raw.m2);
		}
		if (index == 2) {
			player = MediaPlayer.create(context, R.raw.m3);
		}
		if (index == 3) {
			player = MediaPlayer.create(context, R.raw.press_music_2);
		}
		// Looping keeps the track repeating until stop or the next play.
		player.setLooping(true);
		player.start();
	}
}
