package com.veltedor.btlinker;

import android.os.Message;

import com.veltedor.lib.update.ServerApi;

/**
 * Runs off the main thread and reports the reply through messageHandler.
 */
class FeedbackSubmitTask
    implements Runnable
{

    public void run()
    {
        Message message = feedbackActivity.messageHandler.obtainMessage();
        String s = ServerApi.sendUserText(UserPreferences.loginName, feedbackActivity.feedbackText);
        // An empty reply maps to 1, "success" to 0 and "fail" to 2, matching FeedbackHandler's
        // cases.
        if (s.equals(""))
            message.what = 1;
        else
        if (s.equals("success"))
            message.what = 0;
        else
        if (s.equals("fail"))
            message.what = 2;
        feedbackActivity.messageHandler.sendMessage(message);
    }

    final FeedbackActivity feedbackActivity;

    FeedbackSubmitTask(FeedbackActivity feedbackactivity)
    {
        feedbackActivity = feedbackactivity;
    }
}
