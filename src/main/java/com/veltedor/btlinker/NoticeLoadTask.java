package com.veltedor.btlinker;

import android.os.Message;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class NoticeLoadTask implements Runnable {
	final FriendsNoticeListView listView;

	NoticeLoadTask(FriendsNoticeListView listView) {
		this.listView = listView;
	}

	@Override
	public void run() {
		String loginName = null;
		Message msg = listView.loadHandler.obtainMessage();
		loginName = UserPreferences.loginName;
		Log.d("Lam", loginName);
		// Logged-out users get code 3 without a request.
		if (!com.veltedor.util.AppUtils.loggedIn) {
			msg.what = 3;
			listView.loadHandler.sendMessage(msg);
		} else {
			String json = com.veltedor.lib.update.ServerApi.getFriendList(loginName);
			// An empty reply sends code 1 and keeps the current items.
			if (json.equals("")) {
				Log.i("Lam", "error");
				msg.what = 1;
			} else {

				FriendInfo item;
				// The entries are read into a list of their own, which the message hands to the
				// handler, as the fans list does; a parse error still sends code 0 with the entries
				// read so far.
				List fetched = new ArrayList();
				try {
					JSONArray jsonArray = new JSONArray(json);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject obj = jsonArray.getJSONObject(i);
						item = new FriendInfo();
						item.setNickname(obj.getString("nickname"));
						item.setKilometer(obj.getString("kilometer"));
						item.setUsername(obj.getString("username"));
						String registdate = obj.getString("registdate");
						try {
							// Only userimage may be missing; another missing field stops parsing.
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
				msg.what = 0;
			}
			listView.loadHandler.sendMessage(msg);
		}

	}
}
