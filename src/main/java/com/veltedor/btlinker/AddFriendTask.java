/*
 * Runs off the UI thread to send a friend request for listView.searchKeyword under the stored
 * login name, then posts exactly one result code to saveHandler. A missing login skips the server
 * call entirely.
 */
package com.veltedor.btlinker;

import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加好友
 */
class AddFriendTask implements Runnable {
	final FriendsNoticeListView listView;

	AddFriendTask(FriendsNoticeListView listView) {
		this.listView = listView;
	}

	@Override
    public void run() {
        String loginName = null;
        Message msg = listView.saveHandler.obtainMessage();

        loginName = UserPreferences.loginName;
        // An empty login name and a cleared logged-in flag both give code 3 without any server
        // call.
        if (loginName.length() == 0) {
            msg.what = 3;
            listView.saveHandler.sendMessage(msg);
        } else {

            if (!com.veltedor.util.AppUtils.loggedIn) {
                msg.what = 3;
                listView.saveHandler.sendMessage(msg);
            } else {
                String result = com.veltedor.lib.update.ServerApi.addFriend(loginName, listView.searchKeyword);
                JSONObject obj = null;
                try {
                    // A reply that is not JSON, or lacks a result key, has its exception printed
                    // and swallowed; result then keeps the raw reply text, so it maps to code 1
                    // unless that text equals one of the known words.
                    obj = new JSONObject(result);
                    result = obj.getString("result");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Codes match FriendsAddHandler: 0 success, 2 noExist, 4 existAlready, 1 any other
                // reply ("" included).
                if (result.equals("")) {
                    msg.what = 1;
                } else if (result.equals("success")) {
                    msg.what = 0;
                } else if (result.equals("noExist")) {
                    msg.what = 2;
                } else if (result.equals("existAlready")) {
                    msg.what = 4;
                } else {
                    msg.what = 1;
                }

                listView.saveHandler.sendMessage(msg);
            }
        }

    }

}
