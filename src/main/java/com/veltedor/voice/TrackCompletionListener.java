/*
 * Plays the next track of the shared musicPaths list when one ends. It advances the owner's
 * trackIndex, wraps it to 0 past the end, reloads the player with that path and hands starting to
 * a SeekOnPreparedListener at position 0. Failures are only printed.
 */
package com.veltedor.voice;

import android.media.MediaPlayer;

class TrackCompletionListener implements MediaPlayer.OnCompletionListener
{
    final VoiceAssistant owner;
    TrackCompletionListener(VoiceAssistant voiceAssistant)
    {

        owner = voiceAssistant;
    }

    @Override
    public void onCompletion(MediaPlayer player)
    {
        owner.trackIndex = owner.trackIndex+ 1;
        // Example: with three paths, index 2 becomes 3 and wraps to 0.
        if (owner.trackIndex >= VoiceAssistant.musicPaths.size())
        {
            owner.trackIndex = 0;
        }
        String filePath;
        try
        {

            owner.player.reset();
            filePath = VoiceAssistant.musicPaths.get(owner.trackIndex).toString();
            owner.player.setDataSource(filePath);
            
            owner.player.prepare();
            
            owner.player.setOnPreparedListener(new SeekOnPreparedListener(owner ,0));
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        
    }

}
