/*
 * On any touch of its view, makes forgotInput clickable. Returning false leaves the touch for the
 * view's own handling.
 */
package com.veltedor.btlinker;

import android.view.MotionEvent;
import android.view.View;

class ForgotEmailTouchListener
    implements android.view.View.OnTouchListener
{

    public boolean onTouch(View view, MotionEvent event)
    {
        forgotActivity.forgotInput.setClickable(true);
        return false;
    }

    final ForgotPasswordActivity forgotActivity;

    ForgotEmailTouchListener(ForgotPasswordActivity activity)
    {
        forgotActivity = activity;
    }
}
