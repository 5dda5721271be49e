/*
 * Sends a friend request on a worker thread, from the logged-in user to the user shown on the
 * detail screen. The outcome goes to detail.handler: 3 when not logged in, 1 for an empty result,
 * 4 on success and 5 when already added.
 */
package com.veltedor.btlinker;

import android.os.Message;

import com.veltedor.lib.update.ServerApi;
import com.veltedor.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

class UserDetailAddFriendTask implements Runnable {
    UserDetailAddFriendTask(UserInfoDetail a) {
        super();
        detail = a;
    }

    final UserInfoDetail detail;

    public void run() {
        Message message = detail.handler.obtainMessage();
        if (!AppUtils.loggedIn) {
            message.what = 3;
            detail.handler.sendMessage(message);
        } else {
            String result = ServerApi.addFriend(UserPreferences.loginName, detail.username);
            try {

                // If the reply is not JSON or has no result key, result keeps the raw reply text
                // and is compared as it is.
                JSONObject jsonObject = new JSONObject(result);
                result = jsonObject.getString("result");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A result that matches none of these keeps the message's default what of 0.
            if (result.equals("")) {
                message.what = 1;
            } else if (result.equals("success")) {
                message.what = 4;
            } else if (result.equals("existAlready")) {
                message.what = 5;
            }
            detail.handler.sendMessage(message);

        }
    }
}
