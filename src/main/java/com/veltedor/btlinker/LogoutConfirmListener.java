/*
 * Logs out in two places. It clears the in-memory AppUtils.loggedIn flag, stores false through
 * saveLoginState, then closes the screen.
 */
package com.veltedor.btlinker;

import android.view.View;

import com.veltedor.util.AppUtils;

class LogoutConfirmListener
    implements android.view.View.OnClickListener
{

    public void onClick(View view)
    {
    	
        AppUtils.loggedIn = false;
        activity.saveLoginState(false);
        activity.finish();
    }

    final ExitLoginActivity activity;

    LogoutConfirmListener(ExitLoginActivity activity)
    {
        this.activity = activity;
    }
}
