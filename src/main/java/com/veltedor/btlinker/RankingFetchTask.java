/*
 * Refreshes the ranking data on a worker thread. It first uploads the user's profile from
 * UserPreferences, and only if the server answers "success" does it fetch the top-ten list into
 * activity.rankList and then the user's own rank. The result reaches RankingHandler as
 * message.what: 0 for success, 1 for a ranking error, 2 for server not reachable and 3 for not
 * logged in.
 */
package com.veltedor.btlinker;

import android.os.Message;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.veltedor.lib.update.ServerApi;
import com.veltedor.util.AppUtils;

class RankingFetchTask implements Runnable {

	final RankingActivity activity;

	RankingFetchTask(RankingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		JSONObject jsonObject;

		// A freshly obtained message starts with what set to 0. This one message is sent exactly
		// once on each path below.
		final Message message = activity.handler.obtainMessage();

		if (!AppUtils.loggedIn) {
			message.what = 3;
			activity.handler.sendMessage(message);
			return;
		}

		String serverResponse = ServerApi.commitUserInfo(
				UserPreferences.loginName,
				UserPreferences.loginPassword,
				UserPreferences.nickname,
				UserPreferences.birthday, UserPreferences.sex, UserPreferences.height,
				UserPreferences.weight, UserPreferences.email, UserPreferences.telephone,
				UserPreferences.address, UserPreferences.kilometer, UserPreferences.stepLen,
				UserPreferences.target, UserPreferences.baiduUserImage);

		// If the reply is not JSON, serverResponse keeps the raw text and is compared as it is.
		// Any text other than "success" or "fail" therefore gives code 2.
		try {
			jsonObject = new JSONObject(serverResponse);
			serverResponse = jsonObject.getString("result");
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		if (serverResponse.equals("success")) {
			serverResponse = ServerApi.sendRequest("ranking-top10", "");
			// An empty reply sets code 1, but the task still goes on to request ranking-me.
			if (serverResponse.equals("")) {
				Log.i("Ranking", "error");
				message.what = 1;
			} else {
				// The list is cleared before parsing, so a parse error partway through leaves only
				// the entries read so far.
				activity.rankList.clear();
				// 处理返回排行榜数据
				try {
					JSONArray jsonArray = new JSONArray(serverResponse);
					Log.e("Ranking", "sResponse=" + serverResponse);
					Log.e("Ranking", "array.length()=" + jsonArray.length());
					int jsonArraySize = jsonArray.length();
					for (int i = 0; i < jsonArraySize; i++) {
						JSONObject jsonRank = jsonArray.getJSONObject(i);
						FriendInfo rankListItem = new FriendInfo();
						rankListItem.setNickname(jsonRank.getString("nickname"));
						rankListItem.setKilometer(jsonRank.getString("kilometer"));
						rankListItem.setUsername(jsonRank.getString("username"));
						rankListItem.setRegistDate(jsonRank.getString("registdate"));
						// userimage is optional. An entry without it keeps a null image and is
						// still added to the list.
						try {
							rankListItem.setUserImage(jsonRank.getString("userimage"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						rankListItem.setLocalImage(MainActivity.currentTime());
						activity.rankList.add(rankListItem);
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}

			// A later successful ranking-me sets code 0 even after the top-ten request set code 1.
			serverResponse = ServerApi.sendRequest("ranking-me", UserPreferences.loginName);
			if (serverResponse.equals("")) {
				Log.i("Ranking", "error");
				message.what = 1;
			} else {
				try {
					jsonObject = new JSONObject(serverResponse);
					activity.myNickname = jsonObject.getString("nickname");
					activity.myKilometers = jsonObject.getString("kilometer");
					activity.myRank = jsonObject.getString("rank");
					// If parsing fails, the code keeps its earlier value, which is 0 unless the
					// top-ten step set 1.
					message.what = 0;
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs even when parsing failed, copying whatever myKilometers and myRank hold at
				// that point.
				UserPreferences.kilometer = activity.myKilometers;
				UserPreferences.rankTop = activity.myRank;
			}
			activity.handler.sendMessage(message);
		} else {
			if (serverResponse.equals("fail")) {
				message.what = 1;
				activity.handler.sendMessage(message);
			} else {
				message.what = 2;
				activity.handler.sendMessage(message);
			}
		}
	}
}
