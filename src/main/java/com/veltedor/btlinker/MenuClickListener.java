package com.veltedor.btlinker;

import android.view.View;

class MenuClickListener implements View.OnClickListener {

	final Ultraviolet activity;

	MenuClickListener(Ultraviolet activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The back arrow of the UV screen.
		activity.onBackPressed();
	}
}
