/*
 * Performs the login request off the UI thread and reports to LoginActivity's handler as code 0
 * (logged in), 1 (rejected) or 2 (any other reply). When the reply parses, the profile fields it
 * carries overwrite the static UserPreferences values. A "fail" reply for a social-login name
 * instead registers the account and uploads the profile before choosing the code.
 */
package com.veltedor.btlinker;

import android.os.Message;
import android.util.Log;

import com.veltedor.lib.update.ServerApi;
import com.veltedor.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

class LoginRunnable implements Runnable {
	final LoginActivity activity;

	LoginRunnable(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The current profile fields travel with the credentials.
		String response = ServerApi.login(activity.loginName, activity.loginPassword, 
			UserPreferences.nickname, UserPreferences.birthday,
			UserPreferences.sex, UserPreferences.height, UserPreferences.weight, UserPreferences.email, 
			UserPreferences.telephone, UserPreferences.address);
			

		System.out.println("response =" + response);
		Message msg = activity.handler.obtainMessage();
		// result starts as the raw reply, so if it is not JSON the raw text is compared below and
		// anything but "success" or "fail" becomes code 2.
		String result = response;
		try {
			JSONObject jsonObj = new JSONObject(response);
			// Fields are read one at a time, so a reply lacking one field keeps result and every
			// field read before it.
			result = jsonObj.getString("result");

			// 客户信息
			UserPreferences.registDate = jsonObj.getString("registdate");
			UserPreferences.nickname = jsonObj.getString("nickname");
			UserPreferences.height = jsonObj.getString("height");
			UserPreferences.weight = jsonObj.getString("weight");
			UserPreferences.sex = jsonObj.getString("sex");
			UserPreferences.birthday = jsonObj.getString("birthday");
			UserPreferences.email = jsonObj.getString("email");
			UserPreferences.target = jsonObj.getString("targetcaloris");
			UserPreferences.stepLen = jsonObj.getString("steplength");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (result.equals("success")) {
			AppUtils.loggedIn = true;
			if (UserPreferences.loginName.equals(activity.loginName) != true) {
				UserPreferences.loginName.length();
			}
			// On success the typed credentials become the stored ones.
			UserPreferences.loginName = activity.loginName;
			UserPreferences.loginPassword = activity.loginPassword;

			msg.what = 0;
			activity.handler.sendMessage(msg);
		} else if (result.equals("fail")) {
			// Only names containing one of these four markers take the register path; any other
			// "fail" reply becomes code 1.
			if (activity.loginName.contains("SinaWeibo")
					|| activity.loginName.contains("QZone")
					|| activity.loginName.contains("Facebook")
					|| activity.loginName.contains("Twitter")) {

				String sResult = ServerApi.register(activity, 
					UserPreferences.loginName, UserPreferences.loginPassword);
				Log.e("Rowan", "Regist sResult" + sResult);
				try {
					JSONObject jsonObj = new JSONObject(sResult);
					sResult = jsonObj.getString("result");

				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.e("Rowan", "Regist sResult json=" + sResult);
				Log.e("qpz", "1988-09-21:->Regist sResult json=>" + sResult);
				// "exist" counts like "success", so an already registered account still has its
				// profile uploaded.
				if (sResult.equals("success")
						|| sResult.equals("exist")) {
					String sResult1 = ServerApi.commitUserInfo(UserPreferences.loginName, UserPreferences.loginPassword, 
						UserPreferences.nickname, UserPreferences.birthday, UserPreferences.sex,
						UserPreferences.height, UserPreferences.weight, UserPreferences.email, UserPreferences.telephone, 
						UserPreferences.address,UserPreferences.kilometer, UserPreferences.stepLen, 
						UserPreferences.target, UserPreferences.baiduUserImage);

					try {
						JSONObject jsonObj1 = new JSONObject(sResult1);
						sResult1 = jsonObj1.getString("result");

					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Logged in only once the profile is committed under the account's password.
					if (sResult1.equals("success")) {
						AppUtils.loggedIn = true;
						msg.what = 0;
					} else
						msg.what = 1;// 密码错误
				} else if (result.equals("fail"))
					msg.what = 1;// 密码错误
			} else
				msg.what = 1;// 密码错误
			// The register path and the plain rejection both send whatever code was set above.
			activity.handler.sendMessage(msg);
		} else {
			// Any result besides "success" and "fail", including an unparsed reply, lands here as
			// code 2.
			msg.what = 2;
			activity.handler.sendMessage(msg);// URL validation fails
		}
	}
}
