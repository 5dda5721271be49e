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
		// By name until FeedbackActivity compiles (ServerApi.sendUserText comes with the account work).
		activity.startActivity(new Intent().setClassName(activity, "com.veltedor.btlinker.FeedbackActivity"));
	}
}
