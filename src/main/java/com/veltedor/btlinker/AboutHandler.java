/*
 * Runs on the handler's thread to report an about-screen request. Code 1 toasts the Ranking_error
 * string, code 2 toasts the Server_not_reachable string, and any other code shows nothing. For
 * every code, the activity's progress dialog is then cancelled if one exists.
 */
package com.veltedor.btlinker;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.xinruizhi.btlinker.R;

class AboutHandler
    extends Handler
{

    AboutHandler(AboutActivity activity)
    {
        super();
        aboutActivity = activity;
    }

    public void handleMessage(Message message)
    {
        switch (message.what)
        {
        default:
            break;

        case 1:
            Toast.makeText(aboutActivity.getApplicationContext(), R.string.Ranking_error, Toast.LENGTH_SHORT).show();
            break;

        case 2:
            Toast.makeText(aboutActivity.getApplicationContext(), R.string.Server_not_reachable, Toast.LENGTH_SHORT).show();
            break;
        }
        if (aboutActivity.progressDialog != null)
            aboutActivity.progressDialog.cancel();
    }

    final AboutActivity aboutActivity;
}
