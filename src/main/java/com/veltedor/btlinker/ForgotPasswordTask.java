package com.veltedor.btlinker;

import android.os.Message;

import com.veltedor.lib.update.ServerApi;

/**
 * Runs off the main thread and posts the result to messageHandler.
 */
class ForgotPasswordTask
    implements Runnable
{

    public void run()
    {
        Message message = forgotActivity.messageHandler.obtainMessage();
        String s = ServerApi.sendUserText(UserPreferences.loginName, forgotActivity.inputText);
        // "success" maps to 0 and any other reply (empty, "fail", an error text) to 1, the two
        // codes ForgotPasswordHandler handles.
        if (s.equals("") || s.equals("fail"))
            message.what = 1;
        else
        if (s.equals("success"))
            message.what = 0;
        else
            message.what = 1;
        forgotActivity.messageHandler.sendMessage(message);
    }

    final ForgotPasswordActivity forgotActivity;

    ForgotPasswordTask(ForgotPasswordActivity activity)
    {
        forgotActivity = activity;
    }
}
