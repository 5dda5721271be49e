/*
 * Back button handler for RankingActivity that calls onBackPressed, so it behaves like the system
 * back key.
 */
package com.veltedor.btlinker;

import android.view.View;

class RankingBackClickListener implements View.OnClickListener {

	final RankingActivity activity;

	RankingBackClickListener(RankingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.onBackPressed();
	}
}
