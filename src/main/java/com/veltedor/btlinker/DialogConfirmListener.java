/*
 * Opens the notification settings screen when any button of the dialog is pressed, whichever
 * button it is.
 */
package com.veltedor.btlinker;

import android.content.DialogInterface;

class DialogConfirmListener implements DialogInterface.OnClickListener { 
	final MainActivity activity;

	DialogConfirmListener(MainActivity activity) { 
		this.activity = activity;
	}  

	@Override 
	public void onClick(DialogInterface dialog, int which) { 
		activity.openNotificationSettings();
	} 
}
