package com.veltedor.btlinker;

import android.view.View;

class OkClickListener implements View.OnClickListener {

	final UltravioletDialog activity;

	OkClickListener(UltravioletDialog activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The dialog only informs, so OK acknowledges it and closes it.
		activity.finish();
	}
}
