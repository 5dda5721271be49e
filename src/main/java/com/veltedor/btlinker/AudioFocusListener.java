/*
 * Empty audio focus callback held by MainActivity; it keeps a reference to the screen but reads
 * nothing from it.
 */
package com.veltedor.btlinker;

import android.media.AudioManager;

/**
 * MainActivity's audio focus listener. The screen requests no focus and only hands this listener
 * to abandonAudioFocus, so no focus change reaches it and it has nothing to act on.
 */
class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
	final MainActivity activity;

	AudioFocusListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
	}
}
