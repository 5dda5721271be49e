/*
 * Starts the owner's shared player once it is prepared, then seeks to the stored position only
 * when that is positive. VoiceAssistant and TrackCompletionListener pass 0, so their tracks play
 * from the start.
 */
package com.veltedor.voice;

import android.media.MediaPlayer;

final class SeekOnPreparedListener implements MediaPlayer.OnPreparedListener
{
    final VoiceAssistant owner;
    private int seekPosition;

    public SeekOnPreparedListener(VoiceAssistant voiceAssistant, int seekPosition)
    {
        owner = voiceAssistant;
        this.seekPosition = seekPosition;
    }

    @Override
    public void onPrepared(MediaPlayer player)
    {
        owner.player.start();

        if (seekPosition > 0)
        {
            owner.player.seekTo(seekPosition);
        }
    }
}
