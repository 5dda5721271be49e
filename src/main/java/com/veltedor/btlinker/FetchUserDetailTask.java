/*
 * Loads the detail record for detail.username from the server, copies the JSON fields into
 * detail's value fields and reports the outcome to detail.handler, which updates the views on its
 * own thread. It posts what 0 only when the response's result field is "success". Every other
 * outcome, including a reply that isn't JSON, posts what 2.
 */
package com.veltedor.btlinker;

import android.os.Message;

import com.veltedor.lib.update.ServerApi;

import org.json.JSONException;
import org.json.JSONObject;

class FetchUserDetailTask implements Runnable {
    FetchUserDetailTask(UserInfoDetail a) {
        super();
        detail = a;
    }

    final UserInfoDetail detail;

    public void run() {
        String result = ServerApi.getUserDetail(detail.username);
        System.out.println("response =" + result);
        Message message = detail.handler.obtainMessage();
        try {

            JSONObject jsonObject = new JSONObject(result);
            // getString throws on a missing key, so every field after that key keeps its old
            // value.
            result = jsonObject.getString("result");
            detail.nicknameValue = jsonObject.getString("nickname");
            detail.birthdayValue = jsonObject.getString("birthday");
            detail.heightValue = jsonObject.getString("height");
            detail.weightValue = jsonObject.getString("weight");
            detail.emailValue = jsonObject.getString("email");
            detail.gender = jsonObject.getString("sex");
            detail.addressValue = jsonObject.getString("address");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (result.equals("success")) {
            message.what = 0;
            detail.handler.sendMessage(message);
        } else {
            message.what = 2;
            detail.handler.sendMessage(message);

        }
    }
}
