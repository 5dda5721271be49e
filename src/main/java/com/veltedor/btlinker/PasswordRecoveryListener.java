/*
 * Sends a password email to the stored login name when it looks like an email address.
 */
package com.veltedor.btlinker;

import android.view.View;
import android.widget.Toast;

class PasswordRecoveryListener implements View.OnClickListener {
	final LoginActivity activity;
	PasswordRecoveryListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (UserPreferences.loginName.contains("@") && UserPreferences.loginName.contains("."))
			activity.sendPasswordEmail(UserPreferences.loginName);
		else Toast.makeText(activity, "Invalid email address",  Toast.LENGTH_LONG)
			.show();
	}
}
