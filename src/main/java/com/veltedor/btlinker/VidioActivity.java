/*
 * Plays the app's bundled btlinker video on a SurfaceView. onCreate creates the MediaPlayer and
 * wires a replay button, a completion listener and a surface callback to this activity. It then
 * starts playback from 0 ms on a new thread, and onDestroy releases the player.
 */
package com.veltedor.btlinker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageButton;

import com.xinruizhi.btlinker.R;

public class VidioActivity extends Activity
{

    MediaPlayer mediaPlayer;
    SurfaceHolder surfaceHolder;
    private SurfaceView surfaceView;
    ImageButton playButton;
    int playbackPosition;
    /**
     * The start offset in milliseconds goes to VideoStartTask, which runs on its own thread.
     */
    @SuppressLint("NewApi")
	final void startPlayback(int msec)
    {
        new Thread(new VideoStartTask(this, msec)).start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vidio);

        this.playButton = ((ImageButton)findViewById(R.id.play));
        this.playButton.setOnClickListener(new VideoReplayClickListener(this));
        this.mediaPlayer = MediaPlayer.create(getApplication(), R.raw.btlinker);
        this.mediaPlayer.setOnCompletionListener(new VideoCompletionListener(this));
        this.surfaceView = (SurfaceView)findViewById(R.id.surfaceView);
        this.surfaceHolder = this.surfaceView.getHolder();
        // SURFACE_TYPE_PUSH_BUFFERS is ignored from Android 3.0 on, where surfaces set this up
        // themselves.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.setFixedSize(176, 144);
        surfaceHolder.setKeepScreenOn(true);
        surfaceHolder.addCallback(new VideoSurfaceCallback(this));
        startPlayback(0);
    }

    @Override
    protected void onDestroy()
    {
        mediaPlayer.release();
        // Cleared after release so later code finds null rather than a released player.
        mediaPlayer = null;
        super.onDestroy();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

}
