/*
 * Background fetch of the logged-in user's fans for FriendsFansListView. It reads the login name
 * and login state from static fields, calls the server, parses the JSON array into FriendInfo
 * objects and posts one message to the view's handler: 3 when logged out, 1 on an empty reply, and
 * 2 with the fetched list otherwise. The handler decides what happens next.
 */
package com.veltedor.btlinker;

import android.os.Message;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class FriendsFansFetchTask implements Runnable{

    final FriendsFansListView listView;

    FriendsFansFetchTask(FriendsFansListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        String loginName = null;
        String[] keywords = null;
        // One message is obtained up front, and every path sends it exactly once after setting its
        // what.
        Message msg = listView.handler.obtainMessage();
        loginName = UserPreferences.loginName;
        Log.d("Lam", loginName);
        // Logged-out users get code 3 and no request is made.
        if (!com.veltedor.util.AppUtils.loggedIn) {
            msg.what = 3;
            listView.handler.sendMessage(msg);
        } else {
            String json = com.veltedor.lib.update.ServerApi.getFans(loginName);
            // An empty reply means the fetch failed and sends code 1.
            if (json.equals("")) {
                Log.i("Lam", "error");
                msg.what = 1;
            } else {
                keywords = json.split("#");
                FriendInfo item;
                // The entries are read into a list of their own, which the message hands to the
                // handler: items is replaced on the UI thread alone, and loads that overlap add
                // nothing twice. A parse error keeps the entries read so far, and code 2 is still
                // sent.
                List fetched = new ArrayList();
                try {
                    // The reply must be a JSON array of objects. Any other reply, such as a single
                    // object, throws here, and code 2 goes out with an empty list.
                    JSONArray jsonArray = new JSONArray(json);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        item = new FriendInfo();
                        item.setNickname(obj.getString("nickname"));
                        item.setKilometer(obj.getString("kilometer"));
                        item.setUsername(obj.getString("username"));
                        // An entry that lacks nickname, kilometer, username or registdate is
                        // itself dropped, since add is never reached for it.
                        String registdate = obj.getString("registdate");
                        // A missing userimage only skips the image; any other missing field ends
                        // parsing of the rest.
                        try {
                            item.setUserImage(obj.getString("userimage"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        item.setRegistDate(registdate);

                        fetched.add(item);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                msg.obj = fetched;
                msg.what = 2;
            }
            listView.handler.sendMessage(msg);
        }

    }
}
