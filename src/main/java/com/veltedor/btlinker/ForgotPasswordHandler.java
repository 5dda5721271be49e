/*
 * Receives ForgotPasswordTask's code on the handler's thread. Code 0 toasts success and closes the
 * screen. Code 1 toasts an error and leaves the screen open so the address can be sent again. Any
 * other code only closes the dialog.
 */
package com.veltedor.btlinker;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.xinruizhi.btlinker.R;

class ForgotPasswordHandler
    extends Handler
{

    ForgotPasswordHandler(ForgotPasswordActivity activity)
    {
        super();
        forgotActivity = activity;
    }

    public void handleMessage(Message message)
    {
        // The answer has come: the submit's progress dialog goes, whatever it says.
        forgotActivity.progressDialog.cancel();
        switch (message.what)
        {
        default:
            return;

        case 0:
            Toast.makeText(forgotActivity.getApplicationContext(), R.string.userinfo_sava_success, Toast.LENGTH_SHORT).show();
            forgotActivity.finish();
            return;

        case 1:
            Toast.makeText(forgotActivity.getApplicationContext(), R.string.userinfo_sava_error, Toast.LENGTH_SHORT).show();
            break;
        }
    }

    final ForgotPasswordActivity forgotActivity;
}
