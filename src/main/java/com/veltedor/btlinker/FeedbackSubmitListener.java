/*
 * Submits feedback. It copies the input into feedbackText and refuses an empty string with a
 * toast. Otherwise it shows a progress dialog that outside taps cannot close and starts
 * FeedbackSubmitTask on a new thread. FeedbackHandler later turns the task's answer into a toast.
 */
package com.veltedor.btlinker;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import com.xinruizhi.btlinker.R;

class FeedbackSubmitListener
    implements android.view.View.OnClickListener
{

    public void onClick(View view)
    {
        feedbackActivity.feedbackText = feedbackActivity.feedbackInput.getText().toString();
        // Only an exactly empty string is refused, so input made only of spaces is sent.
        if (feedbackActivity.feedbackText.equals(""))
        {
            Toast.makeText(feedbackActivity.getApplicationContext(), R.string.advice_cannot_be_empty, Toast.LENGTH_SHORT).show();
            return;
        } else
        {
            // Set before the thread starts, so FeedbackHandler can cancel it when the result
            // arrives.
            feedbackActivity.progressDialog = new ProgressDialog(feedbackActivity);
            feedbackActivity.progressDialog.setMessage(feedbackActivity.getResources().getString(R.string.Commintting));
            feedbackActivity.progressDialog.setCanceledOnTouchOutside(false);
            feedbackActivity.progressDialog.show();
            (new Thread(new FeedbackSubmitTask(feedbackActivity))).start();
            return;
        }
    }

    final FeedbackActivity feedbackActivity;

    FeedbackSubmitListener(FeedbackActivity activity)
    {
        feedbackActivity = activity;
    }
}
