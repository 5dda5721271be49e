/*
 * Next button of SyncTime: opens UserInfoActivity and finishes SyncTime, so going back from the
 * user info screen skips it.
 */
package com.veltedor.btlinker;

import android.content.Intent;
import android.view.View;

class SyncTimeNextListener implements View.OnClickListener {

	final SyncTime activity;

	SyncTimeNextListener(SyncTime activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, UserInfoActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
