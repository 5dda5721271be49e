/*
 * Handler for the About screen's feedback row; each click starts a new FeedbackActivity from
 * AboutActivity with an explicit intent.
 */
package com.veltedor.btlinker;

import android.content.Intent;
import android.view.View;

/** About's feedback row: opens the feedback form. */
class FeedbackClickListener implements View.OnClickListener {
	final AboutActivity activity;

	FeedbackClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, FeedbackActivity.class));
	}
}
