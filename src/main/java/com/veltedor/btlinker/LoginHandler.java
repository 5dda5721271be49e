/*
 * Turns result codes posted by the login thread into toasts on the handler's thread; code 0 also
 * saves the logged-in state and user info and closes the login screen.
 */
package com.veltedor.btlinker;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.xinruizhi.btlinker.R;
import com.veltedor.util.AppUtils;

class LoginHandler extends Handler {
	final LoginActivity activity;
	
	LoginHandler(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// LoginRunnable sends only codes 0 to 2; codes 3 and 4 are posted by other code.
		switch (msg.what) {
		case 0:// 登陆成功
			AppUtils.saveLoginState(activity.getApplicationContext(), true);
			UserPreferences.saveUserInfo();
			Toast.makeText(activity.getApplicationContext(),
					R.string.Login_successful, Toast.LENGTH_SHORT).show();
			activity.finish();
			break;
		case 1:
			Toast.makeText(activity.getApplicationContext(),
					R.string.Password_mistake, Toast.LENGTH_SHORT).show();
			break;
		case 2:
			Toast.makeText(activity.getApplicationContext(),
					R.string.URL_validation_fails, Toast.LENGTH_SHORT).show();
			break;
		case 3:
			Toast.makeText(activity.getApplicationContext(),
					R.string.Password_sent, Toast.LENGTH_SHORT).show();
			break;
		case 4:
			Toast.makeText(activity.getApplicationContext(), "Send error", Toast.LENGTH_LONG).show();
			break;
		}
		// The progress dialog is cancelled after every message, including codes with no case.
		if (activity.progressDialog != null)
			activity.progressDialog.cancel();
	}
}
