/*
 * On any touch of its view, makes cancelButton clickable. Returning false leaves the touch for the
 * view's own handling.
 */
package com.veltedor.btlinker;

import android.view.MotionEvent;
import android.view.View;

class ForgotSecondFieldTouchListener
    implements android.view.View.OnTouchListener
{

    public boolean onTouch(View view, MotionEvent event)
    {
        forgotActivity.cancelButton.setClickable(true);
        return false;
    }

    final ForgotPasswordActivity forgotActivity;

    ForgotSecondFieldTouchListener(ForgotPasswordActivity activity)
    {
        forgotActivity = activity;
    }
}
