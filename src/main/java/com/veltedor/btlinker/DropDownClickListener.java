/*
 * Shows the alternate-login popup anchored directly below the other-login layout, with no offset.
 */
package com.veltedor.btlinker;

import android.view.View;

class DropDownClickListener implements View.OnClickListener {
	final LoginActivity activity;

	DropDownClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loginPopup.showAsDropDown(activity.otherLoginLayout, 0, 0);
	}
}
