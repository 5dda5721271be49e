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
            result = jsonObject.getString("result");
            detail.emailValue = jsonObject.getString("nickname");
            detail.birthdayValue = jsonObject.getString("birthday");
            detail.weightValue = jsonObject.getString("height");
            detail.heightValue = jsonObject.getString("weight");
            detail.cityValue = jsonObject.getString("email");
            detail.gender = jsonObject.getString("sex");
            detail.caloriesValue = jsonObject.getString("address");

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
