/*
 * On any touch of its view, makes okButton clickable. Returning false leaves the touch for the
 * view's own handling.
 */
package com.veltedor.btlinker;

import android.view.MotionEvent;
import android.view.View;

class ForgotFieldTouchListener
    implements android.view.View.OnTouchListener
{

    public boolean onTouch(View view, MotionEvent event)
    {
        forgotActivity.okButton.setClickable(true);
        return false;
    }

    final ForgotPasswordActivity forgotActivity;

    ForgotFieldTouchListener(ForgotPasswordActivity activity)
    {
        forgotActivity = activity;
    }
}
