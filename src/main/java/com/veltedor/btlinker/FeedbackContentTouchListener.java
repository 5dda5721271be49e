/*
 * On any touch of its view, makes feedbackInput clickable. Returning false leaves the touch for
 * the view's own handling.
 */
package com.veltedor.btlinker;

import android.view.MotionEvent;
import android.view.View;

class FeedbackContentTouchListener
    implements android.view.View.OnTouchListener
{

    public boolean onTouch(View view, MotionEvent event)
    {
        feedbackActivity.feedbackInput.setClickable(true);
        return false;
    }

    final FeedbackActivity feedbackActivity;

    FeedbackContentTouchListener(FeedbackActivity activity)
    {
        feedbackActivity = activity;
    }
}
