/*
 * Click handler for the date picker's cancel button; finishing WheelViewDateActivity is all it
 * does.
 */
package com.veltedor.btlinker;

import android.view.View;
import android.view.View.OnClickListener;

class DateCancelListener implements OnClickListener {

	final WheelViewDateActivity activity;

	DateCancelListener(WheelViewDateActivity wheelViewDateActivity) {
		this.activity = wheelViewDateActivity;
	}

	@Override
	public void onClick(View v) {
		// Closes without changing UserPreferences.birthday.
		activity.finish();
	}

}
