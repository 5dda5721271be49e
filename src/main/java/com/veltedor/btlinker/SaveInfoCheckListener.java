/*
 * Fills or clears the login fields as the remember-password box changes and records the choice in
 * UserPreferences.rememberPassword.
 */
package com.veltedor.btlinker;

import android.util.Log;
import android.widget.CompoundButton;

class SaveInfoCheckListener implements CompoundButton.OnCheckedChangeListener {
	final LoginActivity activity;
	SaveInfoCheckListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Log.e("Rowan","saveInfoItem Clicked" + activity.savePasswordBox.isChecked());
		if (activity.savePasswordBox.isChecked()) {
			// Fields are filled when either stored value is non-empty; with both empty they keep
			// their text and only a debug line is logged.
			if(!UserPreferences.loginName.equals("") || !UserPreferences.loginPassword.equals("")) {
				activity.accountInput.setText(String.valueOf(UserPreferences.loginName));
				activity.passwordInput.setText(String.valueOf(UserPreferences.loginPassword));
			} else Log.d("qpz", "UserInfor.sLoginName = "+UserPreferences.loginName);
			UserPreferences.rememberPassword = true;
		} else {
			activity.accountInput.setText("");
			activity.passwordInput.setText("");
			UserPreferences.rememberPassword = false;
		}
	}
}
