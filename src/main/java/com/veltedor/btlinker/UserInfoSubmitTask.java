/*
 * Submits the profile held in UserPreferences to the server on a background thread and reports
 * through activity.handler. It posts 3 when AppUtils.loggedIn is false, in which case nothing is
 * sent. Otherwise it posts 0 for a "success" result, 1 for "fail" and 2 for anything else.
 */
package com.veltedor.btlinker;

import android.os.Message;

import com.veltedor.lib.update.ServerApi;
import com.veltedor.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

class UserInfoSubmitTask implements Runnable {
    UserInfoSubmitTask(UserInfoActivity a) {
        super();
        activity = a;
    }

    final UserInfoActivity activity;

    public void run() {
        // The message is obtained before the branch so that every path sends the same one.
        Message message = activity.handler.obtainMessage();
        if (!AppUtils.loggedIn) {
            message.what = 3;
            activity.handler.sendMessage(message);
        } else {
            String result = ServerApi.commitUserInfo(UserPreferences.loginName,
                    UserPreferences.loginPassword,
                    UserPreferences.nickname,
                    UserPreferences.birthday,
                    UserPreferences.sex,
                    UserPreferences.height,
                    UserPreferences.weight,
                    UserPreferences.email,
                    UserPreferences.telephone,
                    UserPreferences.address,
                    UserPreferences.kilometer,
                    UserPreferences.stepLen,
                    UserPreferences.target,
                    UserPreferences.baiduUserImage
            );
            try {
                JSONObject jsonObject = new JSONObject(result);
                // If the reply is not JSON or lacks "result", the exception is printed and result
                // keeps the raw reply. That reply then falls into code 2 unless it is exactly
                // "success" or "fail".
                result = jsonObject.getString("result");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (result.equals("success")) {
                message.what = 0;
                activity.handler.sendMessage(message);
            } else if (result.equals("fail")) {
                message.what = 1;
                activity.handler.sendMessage(message);
            } else {
                message.what = 2;
                activity.handler.sendMessage(message);
            }

        }
    }
}
