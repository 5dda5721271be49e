/*
 * Closes ExitLoginActivity and leaves AppUtils.loggedIn and the saved login state untouched,
 * unlike LogoutConfirmListener.
 */
package com.veltedor.btlinker;

import android.view.View;

class LogoutCancelListener
    implements android.view.View.OnClickListener
{

    public void onClick(View view)
    {
        activity.finish();
        
    }

    final ExitLoginActivity activity;

    LogoutCancelListener(ExitLoginActivity activity)
    {
        this.activity = activity;
    }
}
