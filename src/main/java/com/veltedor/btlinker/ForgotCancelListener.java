/*
 * Closes ForgotPasswordActivity when its view is clicked, without starting any request.
 */
package com.veltedor.btlinker;

import android.view.View;

class ForgotCancelListener
    implements android.view.View.OnClickListener
{

    public void onClick(View view)
    {
        forgotActivity.finish();
    }

    final ForgotPasswordActivity forgotActivity;

    ForgotCancelListener(ForgotPasswordActivity activity)
    {
        forgotActivity = activity;
    }
}
