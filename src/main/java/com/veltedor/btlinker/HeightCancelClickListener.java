/*
 * Cancels the height picker: finishes the activity without touching UserPreferences, so the wheel
 * choice is discarded.
 */
package com.veltedor.btlinker;

import android.view.View;

class HeightCancelClickListener implements View.OnClickListener{
	final WheelHeightActivity activity;
	HeightCancelClickListener(final WheelHeightActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.finish();
	}
}
