/*
 * Click handler that writes the date chosen in WheelViewDateActivity to UserPreferences.birthday
 * and then closes the activity.
 */
package com.veltedor.btlinker;

import android.view.View;
import android.view.View.OnClickListener;

class DateConfirmListener implements OnClickListener {

	final WheelViewDateActivity activity;

	DateConfirmListener(WheelViewDateActivity wheelViewDateActivity) {
		this.activity = wheelViewDateActivity;
	}

	@Override
	public void onClick(View v) {
		
		
		// currentDate stays null or empty until a wheel fling sets it, so a fixed default date is
		// stored then.
		if(activity.currentDate == null || activity.currentDate.equals("")){
			UserPreferences.birthday = "1980-08-08";
		}else{
			UserPreferences.birthday = activity.earlierDate(activity.currentDate, activity.currentDate());
		}
		
		
		activity.finish();
	}

}
