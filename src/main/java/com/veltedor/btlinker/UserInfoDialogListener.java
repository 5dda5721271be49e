/*
 * Handles taps on the avatar dialog's items for UserInfoActivity.
 */
package com.veltedor.btlinker;

import android.content.DialogInterface;

/**
 * The avatar dialog's one item, "from photo": opens the gallery.
 */
class UserInfoDialogListener implements DialogInterface.OnClickListener {
	final UserInfoActivity activity;

	UserInfoDialogListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any other index does nothing here.
		if (which == 0) {
			activity.imageHelper.pickImage();
		}
	}
}
