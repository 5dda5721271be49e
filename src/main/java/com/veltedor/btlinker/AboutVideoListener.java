/*
 * Click handler for About's video row that starts VidioActivity with an explicit intent, from the
 * AboutActivity it was built with.
 */
package com.veltedor.btlinker;

import android.content.Intent;
import android.view.View;

/** About's video row: opens the intro video. */
class AboutVideoListener implements View.OnClickListener {
	final AboutActivity activity;

	AboutVideoListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, VidioActivity.class));
	}
}
