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
		String response = ServerApi.loginUser(activity.loginName, activity.extraInfo, 
			AppConfig.nickname, AppConfig.birthday,
			AppConfig.sex, AppConfig.height, AppConfig.weight, AppConfig.email, 
			AppConfig.telephone, AppConfig.address);
			

		System.out.println("response =" + response);
		Message msg = activity.handler.obtainMessage();
		String result = response;
		try {
			JSONObject jsonObj = new JSONObject(response);
			result = jsonObj.getString("result");

			// 客户信息
			AppConfig.registDate = jsonObj.getString("registdate");
			AppConfig.nickname = jsonObj.getString("nickname");
			AppConfig.height = jsonObj.getString("height");
			AppConfig.weight = jsonObj.getString("weight");
			AppConfig.sex = jsonObj.getString("sex");
			AppConfig.birthday = jsonObj.getString("birthday");
			AppConfig.email = jsonObj.getString("email");
			AppConfig.target = jsonObj.getString("targetcaloris");
			AppConfig.stepLen = jsonObj.getString("steplength");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (result.equals("success")) {
			AppUtils.loggedIn = true;
			if (AppConfig.loginName.equals(activity.loginName) != true) {
				AppConfig.loginName.length();
			}
			AppConfig.loginName = activity.loginName;
			AppConfig.loginPassword = activity.extraInfo;

			msg.what = 0;
			activity.handler.sendMessage(msg);
		} else if (result.equals("fail")) {
			if (AppConfig.loginName.contains("SinaWeibo")
					|| AppConfig.loginName.contains("QZone")
					|| AppConfig.loginName.contains("Facebook")
					|| AppConfig.loginName.contains("Twitter")) {

				String sResult = ServerApi.registerThirdParty(activity, 
					AppConfig.loginName, AppConfig.loginPassword);
				Log.e("Rowan", "Regist sResult" + sResult);
				try {
					JSONObject jsonObj = new JSONObject(sResult);
					sResult = jsonObj.getString("result");

				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.e("Rowan", "Regist sResult json=" + sResult);
				Log.e("qpz", "1988-09-21:->Regist sResult json=>" + sResult);
				if (sResult.equals("success")
						|| sResult.equals("exist")) {
					AppUtils.loggedIn = true;

					String sResult1 = ServerApi.registerUser(AppConfig.loginName, AppConfig.loginPassword, 
						AppConfig.nickname, AppConfig.birthday, AppConfig.sex,
						AppConfig.height, AppConfig.weight, AppConfig.email, AppConfig.telephone, 
						AppConfig.address,AppConfig.kilometer, AppConfig.stepLen, 
						AppConfig.target, AppConfig.baiduUserImage);

					try {
						JSONObject jsonObj1 = new JSONObject(sResult1);
						sResult1 = jsonObj1.getString("result");

					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (sResult.equals("success"))
						msg.what = 0;
					else if (sResult1.equals("fail"))
						msg.what = 1;// 密码错误
				} else if (result.equals("fail"))
					msg.what = 1;// 密码错误
			} else
				msg.what = 1;// 密码错误
			activity.handler.sendMessage(msg);
		} else {
			msg.what = 2;
			activity.handler.sendMessage(msg);// URL validation fails
		}
	}
}
