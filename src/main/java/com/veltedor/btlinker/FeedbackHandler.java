/*
 * Receives FeedbackSubmitTask's code on the handler's thread. Code 0 toasts success and closes the
 * screen. Code 1 toasts an error and leaves the screen open for another try. Code 2 asks the user
 * to log in and closes the screen, and other codes do nothing more.
 */
package com.veltedor.btlinker;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.xinruizhi.btlinker.R;

class FeedbackHandler
    extends Handler
{

    FeedbackHandler(FeedbackActivity activity)
    {
        super();
        feedbackActivity = activity;
    }

    /**
     * Relies on FeedbackSubmitListener creating progressDialog before the task starts, since the
     * field is used here without a null check.
     */
    public void handleMessage(Message message)
    {
        // The answer has come: the submit's progress dialog goes, whatever it says.
        feedbackActivity.progressDialog.cancel();
        switch (message.what)
        {
        default:
            return;

        case 0:
            Toast.makeText(feedbackActivity.getApplicationContext(), R.string.userinfo_sava_success, Toast.LENGTH_SHORT).show();
            feedbackActivity.finish();
            return;

        case 1:
            Toast.makeText(feedbackActivity.getApplicationContext(), R.string.userinfo_sava_error, Toast.LENGTH_SHORT).show();
            return;

        case 2:
            Toast.makeText(feedbackActivity.getApplicationContext(), R.string.Please_login_first, Toast.LENGTH_SHORT).show();
            break;
        }
        feedbackActivity.finish();
    }

    final FeedbackActivity feedbackActivity;
}
