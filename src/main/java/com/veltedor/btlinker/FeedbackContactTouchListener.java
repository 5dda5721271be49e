/*
 * On any touch of its view, makes feedbackButton clickable. Returning false leaves the touch for
 * the view's own handling.
 */
package com.veltedor.btlinker;

import android.view.MotionEvent;
import android.view.View;

class FeedbackContactTouchListener
    implements android.view.View.OnTouchListener
{

    public boolean onTouch(View view, MotionEvent event)
    {
        feedbackActivity.feedbackButton.setClickable(true);
        return false;
    }

    final FeedbackActivity feedbackActivity;

    FeedbackContactTouchListener(FeedbackActivity activity)
    {
        feedbackActivity = activity;
    }
}
