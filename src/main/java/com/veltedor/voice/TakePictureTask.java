/*
 * Timer task scheduled by VoiceAssistant.scheduleTakePicture. If the static isPictureActive flag
 * is clear, it stores the take_pictures string in the Chinese or English command field of
 * UserPreferences, chosen by locale. It then opens TakePictureActivity and sets the flag.
 * Otherwise it asks the open screen to shoot through a TakePictureBroadcastTask run 500 ms later.
 */
package com.veltedor.voice;

import android.content.Intent;

import com.xinruizhi.btlinker.R;
import com.veltedor.btlinker.UserPreferences;
import com.veltedor.btlinker.TakePictureActivity;
import com.veltedor.util.AppUtils;

import java.util.Timer;
import java.util.TimerTask;

class TakePictureTask extends TimerTask
{
    final VoiceAssistant owner;
    TakePictureTask(VoiceAssistant voiceAssistant)
    {
        super();
        owner = voiceAssistant;
    }
    @Override
    public void run()
    {
        System.out.println("进入拍照TakePicture。。。。。。" + VoiceAssistant.isPictureActive);
        if (!VoiceAssistant.isPictureActive)
        {
            Intent intent = new Intent(owner.context.getApplicationContext(), TakePictureActivity.class);
            if(AppUtils.isChineseLocale(owner.context)){
            	   UserPreferences.keySettingDate = owner.context.getResources().getString(R.string.take_pictures);
            }
            else{
            	UserPreferences.keySettingDateEn = owner.context.getResources().getString(R.string.take_pictures);
            }
         
            // Needed to start an activity from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            owner.context.startActivity(intent);
            VoiceAssistant.isPictureActive = true;
        } else
        {
            // Picture screen already open: ask it to shoot after a short delay
            Timer timer = new Timer();
            timer.schedule(new TakePictureBroadcastTask(this,timer), 500);
        }

    }
    
}
