/*
 * Dispatches speech, picture, music, call and app-launch commands around one TTS engine, one
 * MediaPlayer and a wake lock. The constructor records the device language, creates the player,
 * starts the TTS engine and fills the static musicPaths list from the MediaStore. handleCommand
 * compares the Chinese and English command fields of UserPreferences with localized strings and
 * runs the first match. speakTime fills speechBuffer through speakTens and speakOnes, speaks it
 * and clears it. Pictures go through TakePictureTask timers, and music through togglePlayback and
 * TrackCompletionListener, which share player and trackIndex with this class.
 */
package com.veltedor.voice;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.AudioColumns;
import android.speech.tts.TextToSpeech;
import android.telecom.TelecomManager;
import android.util.Log;
import android.widget.Toast;

import com.xinruizhi.btlinker.R;
import com.veltedor.btlinker.UserPreferences;
import com.veltedor.btlinker.StringHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;

/**
 * Runs the command held in UserPreferences: speak the time, take a picture, toggle music, end a call or
 * launch an app. Owns the TTS engine and the music player.
 */
public class VoiceAssistant implements TextToSpeech.OnInitListener
{
    

    /**
     * Created in initTts with this object as its init listener.
     */
    private TextToSpeech tts;
    /**
     * Shared by speakTens, speakOnes and speakTime. The helpers only append to it, and speakTime
     * empties it after each utterance.
     */
    private StringBuilder speechBuffer = new StringBuilder("");

    /**
     * Set when togglePlayback pauses, so the next toggle resumes the same track with start instead
     * of loading one.
     */
    private boolean paused;
    private boolean isPlayPending;
    /**
     * Replaced by each picture or music command and released in shutdownTts.
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * Language code read once in the constructor. speakTime handles only codes ending in "zh" or
     * "en"; for any other code the spoken text is empty.
     */
    String language;
    Context context;
    /**
     * Package-private so the listener and timer classes drive this same player.
     */
    MediaPlayer player;

    public String pathFilter = "";

    private String currentPath;

    /**
     * Static, so it outlives this instance. TakePictureTask sets it after opening the picture
     * screen; while it is true, later picture commands send a broadcast instead.
     */
    public static boolean isPictureActive = false;

    /**
     * Index into musicPaths used when the first path does not match pathFilter;
     * TrackCompletionListener advances and wraps it.
     */
    int trackIndex;

    boolean firstPlay = true;
    /**
     * The player must exist before loadMusicList, which attaches its completion listener.
     */
    public VoiceAssistant(Context context)
    {
        this.context = context;
        language = context.getResources().getConfiguration().locale.getLanguage();
        player = new MediaPlayer();
        initTts();
        loadMusicList();

    }

    /**
     * Attaches the completion listener and picks a random trackIndex. It then reloads musicPaths
     * with the file path of every external audio entry.
     */
    private void loadMusicList()
    {
        player.setOnCompletionListener(new TrackCompletionListener(this));

        // This runs before the list is cleared, so the random index is drawn from the list left by
        // an earlier load. On the first load the list is empty and trackIndex stays 0.
        if (musicPaths.size() != 0)
        {

            trackIndex = randomInRange(0, musicPaths.size() - 1);
        }
        String[] mediastore =
            {
            AudioColumns.TITLE,
            AudioColumns.DURATION,
            AudioColumns.ARTIST,
            AudioColumns._ID,
            AudioColumns.DATA
            };
        Cursor c = context.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                mediastore,
                null,
                null,
                null);
        // Cleared before refilling so a new instance does not append duplicates to the shared
        // static list.
        musicPaths.clear();
        if (c != null)
        {

            while (c.moveToNext())
            {
                
                StringHolder sh = new StringHolder();
                // Column 4 is DATA in the projection above.
                sh.setValue(c.getString(4));
                String musicPath = c.getString(4);
                System.out.println("MusicPath==" + musicPath);
                musicPaths.add(musicPath);
            }
        }
        if (c != null)
        {
            c.close();
        }

        
    }

    /**
     * A screen-dim lock with ACQUIRE_CAUSES_WAKEUP turns the screen on when acquired. With no
     * timeout it is held until released.
     */
    private void acquireWakeLock()
    {

        wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(
                PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
                "com.example.services.StepServices");

        wakeLock.acquire();
    }

    /**
     * Ends the ringing or ongoing call through the platform's TelecomManager. Any failure is
     * logged and swallowed.
     */
    private void endCall()
    {
        TelecomManager telecomManager = (TelecomManager) context
                .getSystemService(Context.TELECOM_SERVICE);
        try
        {
            telecomManager.endCall();

        } catch (Exception e)
        {
            e.printStackTrace();
        }
        Log.d("yyx", "endCall test");
    }

    /**
     * Both ends are included: min 0 and max 4 give a range of 5 and results from 0 to 4.
     */
    int randomInRange(int min, int max)
    {
        int range = max + 1 - min;
        return (Math.abs(new Random().nextInt())) % range + min;
    }

    /**
     * Appends the word for the tens digit at position and returns the whole buffer. In English a
     * '1' is spoken together with the next digit as ten or a teen, so the caller must skip that
     * ones digit. '0' appends nothing.
     */
    public String speakTens(String speaktime, int position)
    {
        // Chinese: each tens digit maps to one word, and speakOnes speaks the ones digit
        // separately, so hour 13 gives Ten then Three.
        if (language.endsWith("zh"))
        {

            if (speaktime.charAt(position) == '1')
            {
                speechBuffer.append(context.getResources().getString(R.string.Ten));

            } else if (speaktime.charAt(position) == '2')
            {
                speechBuffer.append(context.getResources().getString(R.string.Twenty));
            } else if (speaktime.charAt(position) == '3')
            {
                speechBuffer.append(context.getResources().getString(R.string.Thirty));
            } else if (speaktime.charAt(position) == '4')
            {
                speechBuffer.append(context.getResources().getString(R.string.Forty));
            } else if (speaktime.charAt(position) == '5')
            {
                speechBuffer.append(context.getResources().getString(R.string.Fifty));
            }
        } else if (language.endsWith("en"))
        {
            // English: a '1' also reads the following digit, so 13 gives Thirteen here alone. For
            // '2' to '5' this appends the tens word, and speakOnes supplies the ones.
            if (speaktime.charAt(position) == '1')
            {

                if (speaktime.charAt(position + 1) == '0')
                {
                    speechBuffer.append(context.getResources().getString(R.string.Ten));
                } else if (speaktime.charAt(position + 1) == '1')
                {
                    speechBuffer.append(context.getResources().getString(R.string.Eleven));

                } else if (speaktime.charAt(position + 1) == '2')
                {
                    speechBuffer.append(context.getResources().getString(R.string.Twelve));
                } else if (speaktime.charAt(position + 1) == '3')
                {
                    speechBuffer.append(context.getResources().getString(R.string.Thirteen));
                } else if (speaktime.charAt(position + 1) == '4')
                {
                    speechBuffer.append(context.getResources().getString(R.string.Fourteen));
                } else if (speaktime.charAt(position + 1) == '5')
                {
                    speechBuffer.append(context.getResources().getString(R.string.Fifteen));
                } else if (speaktime.charAt(position + 1) == '6')
                {
                    speechBuffer.append(context.getResources().getString(R.string.Sixteen));
                } else if (speaktime.charAt(position + 1) == '7')
                {
                    speechBuffer.append(context.getResources().getString(R.string.Seventeen));
                } else if (speaktime.charAt(position + 1) == '8')
                {
                    speechBuffer.append(context.getResources().getString(R.string.Eighteen));
                } else if (speaktime.charAt(position + 1) == '9')
                {
                    speechBuffer.append(context.getResources().getString(R.string.Nineteen));
                }
            } else if (speaktime.charAt(position) == '2')
            {
                speechBuffer.append(context.getResources().getString(R.string.Twenty));
            } else if (speaktime.charAt(position) == '3')
            {
                speechBuffer.append(context.getResources().getString(R.string.Thirty));
            } else if (speaktime.charAt(position) == '4')
            {
                speechBuffer.append(context.getResources().getString(R.string.Forty));
            } else if (speaktime.charAt(position) == '5')
            {
                speechBuffer.append(context.getResources().getString(R.string.Fifty));
            }
        }
        return speechBuffer.toString();
    }
    /**
     * Set to Chinese whatever the device language.
     */
    public void initTts()
    {
        tts = new TextToSpeech(context, this);
        tts.setLanguage(Locale.CHINA);

    }

    /**
     * Does nothing when either string is empty. It reads the package of the top task and starts
     * the named component only when another package is in front, so an app already on top is not
     * started again.
     */
    synchronized void launchApp(String appPkg, String appName)

    {

        if (!appPkg.equals("") && !appName.equals(""))
        {
            ActivityManager am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
            String topPackage = runningTasks.get(0).topActivity.getPackageName();
            Log.d("yyx", "packageName:" + topPackage + "\n" + "pkg:" + appPkg);


            if (!topPackage.equals(appPkg))
            {
                ComponentName comp = new ComponentName(appPkg, appName);
                Intent intent = new Intent();
                intent.setComponent(comp);
                // The context is the band service, which starts an activity only in a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            }
        }

    }

    /**
     * Appends the word for a digit from '1' to '9' at position and returns the whole buffer; '0'
     * or any other character appends nothing.
     */
    public String speakOnes(String speaktime, int position)
    {

        if (speaktime.charAt(position) == '1')
        {

            speechBuffer.append(context.getResources().getString(R.string.One));
        } else if (speaktime.charAt(position) == '2')
        {
            speechBuffer.append(context.getResources().getString(R.string.Two));
        } else if (speaktime.charAt(position) == '3')
        {

            speechBuffer.append(context.getResources().getString(R.string.Three));
        } else if (speaktime.charAt(position) == '4')
        {

            speechBuffer.append(context.getResources().getString(R.string.Four));
        } else if (speaktime.charAt(position) == '5')
        {
            speechBuffer.append(context.getResources().getString(R.string.Five));
        } else if (speaktime.charAt(position) == '6')
        {
            speechBuffer.append(context.getResources().getString(R.string.Six));
        } else if (speaktime.charAt(position) == '7')
        {
            speechBuffer.append(context.getResources().getString(R.string.Seven));
        } else if (speaktime.charAt(position) == '8')
        {
            speechBuffer.append(context.getResources().getString(R.string.Eight));
        } else if (speaktime.charAt(position) == '9')
        {
            speechBuffer.append(context.getResources().getString(R.string.Nine));
        }
        return speechBuffer.toString();
    }

    /**
     * Runs the first matching command in order, and either the Chinese or the English field may
     * hold the localized string. A takePicturePath of "startTakePicture" also triggers a picture.
     * The Off command matches but does nothing.
     */
    public void handleCommand()
    {
        if (UserPreferences.keySettingDate.equals(context.getResources().getString(R.string.tell_time))
                || UserPreferences.keySettingDateEn.equals(context.getResources().getString(
                        R.string.tell_time)))
        {
            NotificationManager mNotificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = new Notification();
            // The system refuses a notification without a small icon.
            notification.icon = R.drawable.icon_clock_btl;
            // DEFAULT_ALL adds the default sound, vibration and lights.
            notification.defaults = Notification.DEFAULT_ALL;
            // A random id from a clock-seeded generator, so each call posts a new notification
            // instead of replacing the last.
            mNotificationManager.notify(new Random(System.currentTimeMillis()).nextInt(
                    Integer.MAX_VALUE), notification);
            speakTime();
        } else if (UserPreferences.takePicturePath.equals("startTakePicture")
                || UserPreferences.keySettingDate.equals(context.getResources().getString(R.string.take_pictures))
                || UserPreferences.keySettingDateEn.equals(context.getResources().getString(R.string.take_pictures)))
        {
            System.out.println("进入拍照。。。。。。");
            // The previous lock is released before acquireWakeLock replaces the field, so it is
            // not left held without a reference.
            if (wakeLock != null)
            {
                wakeLock.release();
                
            }
            acquireWakeLock();
            try
            {
                // Any failure while scheduling is swallowed.
                scheduleTakePicture();
            } catch (Exception e)
            {
            }
        } else if (UserPreferences.keySettingDate.equals(context.getResources().getString(R.string.bt_music))
                || UserPreferences.keySettingDateEn.equals(context.getResources().getString(R.string.bt_music)))
        {
            if (wakeLock != null)
            {
                wakeLock.release();
                
            }
            acquireWakeLock();
            
            togglePlayback();
        } else if (UserPreferences.keySettingDate.equals(context.getResources().getString(R.string.hang_up))
                || UserPreferences.keySettingDateEn.equals(context.getResources().getString(R.string.hang_up)))
        {
            endCall();

        } else if (UserPreferences.keySettingDate.equals(context.getResources().getString(R.string.app_custom))
                || UserPreferences.keySettingDateEn.equals(context.getResources().getString(R.string.app_custom)))
        {
            launchApp(UserPreferences.pkg, UserPreferences.cls);
        } else if (UserPreferences.keySettingDate.equals(context.getResources().getString(R.string.Off))
                || UserPreferences.keySettingDateEn.equals(context.getResources().getString(R.string.Off)))
        {

        }

    }

    /**
     * Handles three cases. An empty list shows a toast. A stopped player either resumes a paused
     * track or loads one. A playing player is paused. Loaded tracks start from position 0 through
     * SeekOnPreparedListener.
     */
    void togglePlayback()
    {
        String fileName;
        if (musicPaths.size() == 0)
        {
            Toast.makeText(
                    context,
                    context.getResources().getString(R.string.music_start_ex),
                    Toast.LENGTH_LONG).show();

        } else if (!player.isPlaying())
        {
            if (paused)
            {
                player.start();
                paused = false;
            } else if (0 < musicPaths.size())
            {
                currentPath = String.valueOf(musicPaths.get(0));
                // Plays the first path when it contains pathFilter, otherwise the track at
                // trackIndex.
                if (currentPath.contains(pathFilter))
                {
                    try
                    {
                        player.reset();
                        player.setDataSource(currentPath);

                        player.prepare();

                        player.setOnPreparedListener(new SeekOnPreparedListener(this, 0));
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    isPlayPending = true;
                    firstPlay = false;
                } else
                {
                    try
                    {
                        player.reset();
                        fileName = musicPaths.get(trackIndex).toString();
                        player.setDataSource(fileName);
                        player.prepare();

                        player.setOnPreparedListener(new SeekOnPreparedListener(this, 0));
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }

            }
        } else if (player.isPlaying())
        {
            player.pause();
            paused = true;
        }
    }

    /**
     * Uses a new Timer per call; TakePictureTask runs on that timer's thread 500 ms later.
     */
    synchronized void scheduleTakePicture()
    {

        Timer timer = new Timer();
        timer.schedule(new TakePictureTask(this), 500);

    }

    /**
     * The fixed layout puts the hour digits at indexes 11 and 12 and the minute digits at 14 and
     * 15, which speakTime relies on.
     */
    public String getCurrentTimeText()
    {
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return timeFormat.format(new Date());
    }

    /**
     * Chinese example for 13:05: Ten, Three, Hour, nothing for the minute's '0', Five, Minute.
     * English example: Thirteen, the ones digit skipped, nothing for '0', then Five, with no hour
     * or minute words.
     */
    void speakTime()
    {
        String speaktime = getCurrentTimeText();
        if (language.endsWith("zh"))
        {
            speakTens(speaktime, 11);
            speakOnes(speaktime, 12);
            speechBuffer.append(context.getResources().getString(R.string.Hour));
            speakTens(speaktime, 14);
            speakOnes(speaktime, 15);
            speechBuffer.append(context.getResources().getString(R.string.Minute));
            

        } else if (language.endsWith("en"))
        {
            speakTens(speaktime, 11);
            // Skipped because speakTens has already spoken the ten or teen.
            if (speaktime.charAt(11) == '1')
            {
                
            } else
            {
                speakOnes(speaktime, 12);
            }
            speakTens(speaktime, 14);
            if (speaktime.charAt(14) == '1')
            {
                
            } else
            {
                speakOnes(speaktime, 15);
            }
            
            
        }
        String textToSpeak = speechBuffer.toString();
        
        // QUEUE_ADD places the text after anything still being spoken; the buffer is then emptied
        // for the next call.
        tts.speak(textToSpeak, TextToSpeech.QUEUE_ADD, null);
        speechBuffer.delete(0, speechBuffer.length());
    }

    public void shutdownTts()
    {
        // Releases the engine only if initTts created one.
        if (tts != null)
        {
            tts.shutdown();
        }
        // The picture and music commands' wake lock goes with the service.
        if (wakeLock != null && wakeLock.isHeld())
        {
            wakeLock.release();
        }
    }

    /**
     * Nothing is done on init; the language is set in initTts.
     */
    @Override
    public void onInit(int status)
    {
        
    }

    /**
     * Static raw list of file path strings, shared by every instance and by
     * TrackCompletionListener; loadMusicList refills it.
     */
    public static List musicPaths = new ArrayList();

}
