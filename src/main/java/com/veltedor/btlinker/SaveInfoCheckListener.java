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
			if(!AppConfig.loginName.equals("") || !AppConfig.loginPassword.equals("")) {
				activity.accountInput.setText(String.valueOf(AppConfig.loginName));
				activity.passwordInput.setText(String.valueOf(AppConfig.loginPassword));
			} else Log.d("qpz", "UserInfor.sLoginName = "+AppConfig.loginName);
			AppConfig.rememberPassword = true;
		} else {
			activity.accountInput.setText("");
			activity.passwordInput.setText("");
			AppConfig.rememberPassword = false;
		}
	}
}
