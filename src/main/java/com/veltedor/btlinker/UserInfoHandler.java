/*
 * Handler on UserInfoActivity that maps the profile commit's result code to a toast.
 */
package com.veltedor.btlinker;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.xinruizhi.btlinker.R;

/**
 * Shows how the profile commit (UserInfoSubmitTask) ended: 0 saved, 1 refused by the server,
 * 2 no usable answer, 3 not logged in. The Loading screen is left to the band's replies.
 */
class UserInfoHandler extends Handler {
	final UserInfoActivity activity;

	UserInfoHandler(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		int text;
		// Code 2 and any unknown code fall to default and show the unreachable-server text. For
		// example, code 2 shows Server_not_reachable.
		switch (message.what) {
		case 0:
			text = R.string.userinfo_sava_success;
			break;
		case 1:
			text = R.string.userinfo_sava_error;
			break;
		case 3:
			text = R.string.Please_login_first;
			break;
		default:
			text = R.string.Server_not_reachable;
			break;
		}
		Toast.makeText(activity.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
	}
}
