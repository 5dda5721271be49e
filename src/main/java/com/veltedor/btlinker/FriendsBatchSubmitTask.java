/*
 * Joins every username in the list into one '#'-terminated string, submits it in a single server
 * call when logged in, and posts a result code to loadHandler.
 */
package com.veltedor.btlinker;

import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 批量添加
 */
class FriendsBatchSubmitTask implements Runnable {
	final FriendsNoticeListView listView;

	FriendsBatchSubmitTask(FriendsNoticeListView listView) {
		this.listView = listView;
	}

	@Override
    public void run() {
        Message msg = listView.loadHandler.obtainMessage();

        // The loop bound is the adapter's static items list, but entries are read from
        // listView.items, so the two must hold the same entries. Each name is followed by '#':
        // names a and b give "a#b#".
        for (int i = 0; i < com.veltedor.list.FriendsNoticeAdapter.items.size(); i++) {
            FriendInfo item = (FriendInfo) listView.items.get(i);
            listView.text.append(item.getUsername());
            listView.text.append("#");
        }
        listView.joinedUsernames = listView.text.toString();

        // A cleared logged-in flag sends code 3 to loadHandler without calling the server.
        if (!com.veltedor.util.AppUtils.loggedIn) {
            msg.what = 3;
            listView.loadHandler.sendMessage(msg);
        } else {
            if (com.veltedor.util.AppUtils.loggedIn) {
                String result = com.veltedor.lib.update.ServerApi.commitFriend(UserPreferences.loginName, listView.joinedUsernames);
                JSONObject obj = null;
                try {
                    obj = new JSONObject(result);
                    result = obj.getString("result");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Unlike AddFriendTask, a non-empty reply that matches no known word sets no code
                // here, so msg.what keeps the default 0 from obtainMessage.
                if (result.equals("")) {
                    msg.what = 1;
                } else if (result.equals("success")) {
                    msg.what = 0;
                } else if (result.equals("noExist")) {
                    msg.what = 2;
                } else if (result.equals("existAlready")) {
                    msg.what = 4;
                }

                listView.loadHandler.sendMessage(msg);
            } else {
                msg.what = 3;
                listView.saveHandler.sendMessage(msg);
            }
        }

    }

}
