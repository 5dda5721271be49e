/*
 * Sends a "TakePicture" broadcast through the owning VoiceAssistant's context, then cancels the
 * timer that ran it, which ends that one-shot timer's thread.
 */
package com.veltedor.voice;

import android.content.Intent;

import java.util.Timer;
import java.util.TimerTask;

class TakePictureBroadcastTask extends TimerTask
{
    final TakePictureTask task;
    private final Timer timer;

    TakePictureBroadcastTask(TakePictureTask takePictureTask, Timer timer)
    {
        super();

        task = takePictureTask;
        this.timer = timer;
    }

    @Override
    public void run()
    {
        Intent intent = new Intent();
        intent.setAction("TakePicture");
        task.owner.context.sendBroadcast(intent);
        timer.cancel();
    }
    

}
