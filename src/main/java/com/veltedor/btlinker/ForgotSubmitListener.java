/*
 * Checks the typed address and starts the request. An empty input, or one without "@", gets a
 * toast and stops there. Otherwise a progress dialog is shown and ForgotPasswordTask runs on a new
 * thread. ForgotPasswordHandler closes the dialog when the task's code arrives.
 */
package com.veltedor.btlinker;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import com.xinruizhi.btlinker.R;

class ForgotSubmitListener
    implements android.view.View.OnClickListener
{

    public void onClick(View view)
    {
        forgotActivity.inputText = forgotActivity.forgotInput.getText().toString();
        if (forgotActivity.inputText.equals(""))
        {
            Toast.makeText(forgotActivity.getApplicationContext(), R.string.Email_cannot_be_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // The only format check is for an "@" anywhere, so "a@" passes and "ab.c" is refused.
        if (!forgotActivity.inputText.contains("@"))
        {
            Toast.makeText(forgotActivity.getApplicationContext(), R.string.Please_input_correct_email, Toast.LENGTH_SHORT).show();
            return;
        } else
        {
            // Set before the thread starts, because the handler cancels it without a null check.
            forgotActivity.progressDialog = new ProgressDialog(forgotActivity);
            forgotActivity.progressDialog.setMessage(forgotActivity.getResources().getString(R.string.Commintting));
            forgotActivity.progressDialog.setCanceledOnTouchOutside(false);
            forgotActivity.progressDialog.show();
            (new Thread(new ForgotPasswordTask(forgotActivity))).start();
            return;
        }
    }

    final ForgotPasswordActivity forgotActivity;

    ForgotSubmitListener(ForgotPasswordActivity activity)
    {
        forgotActivity = activity;
    }
}
