/*
 * Runs off the main thread. It sends the stored login name and feedbackText through
 * ServerApi.sendUserText, maps the reply to a code and posts the code to the activity's
 * messageHandler.
 */
package com.veltedor.btlinker;

import android.os.Message;

import com.veltedor.lib.update.ServerApi;

class FeedbackSubmitTask
    implements Runnable
{

    public void run()
    {
        // The message is obtained from messageHandler, so sendMessage delivers it back to that
        // same handler.
        Message message = feedbackActivity.messageHandler.obtainMessage();
        String s = ServerApi.sendUserText(UserPreferences.loginName, feedbackActivity.feedbackText);
        // "success" maps to 0, "fail" to 2 and any other reply (empty, an error text) to 1,
        // matching FeedbackHandler's cases.
        if (s.equals(""))
            message.what = 1;
        else
        if (s.equals("success"))
            message.what = 0;
        else
        if (s.equals("fail"))
            message.what = 2;
        else
            message.what = 1;
        feedbackActivity.messageHandler.sendMessage(message);
    }

    final FeedbackActivity feedbackActivity;

    FeedbackSubmitTask(FeedbackActivity activity)
    {
        feedbackActivity = activity;
    }
}
