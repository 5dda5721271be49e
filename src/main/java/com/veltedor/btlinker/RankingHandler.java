/*
 * Main-thread handler that turns RankingFetchTask's message codes into UI changes on
 * RankingActivity. Code 0 saves and reloads the rankings, rebuilds the list adapter and shows the
 * user's nickname, distance and rank. Codes 1 to 3 only show a toast.
 */
package com.veltedor.btlinker;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.xinruizhi.btlinker.R;
import com.veltedor.list.RankAdapter;

class RankingHandler extends Handler {

	final RankingActivity activity;

	RankingHandler(RankingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
			case 0:
				// Save runs before load, so the adapter below is built from whatever loadRankings
				// leaves in rankList.
				activity.saveRankings();
				activity.loadRankings();
				activity.rankAdapter = new RankAdapter(activity.rankList, activity.handler, activity);
				activity.rankListView.setAdapter(activity.rankAdapter);
				// These values come from UserPreferences, where RankingFetchTask has just stored
				// kilometer and rankTop.
				activity.nicknameView.setText(UserPreferences.nickname);
				activity.kilometerView.setText(UserPreferences.kilometer);
				activity.rankView.setText(UserPreferences.rankTop);
				Toast.makeText(activity.getApplicationContext(), R.string.Ranking_Success, Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Toast.makeText(activity.getApplicationContext(), R.string.Ranking_error, Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(activity.getApplicationContext(), R.string.Server_not_reachable, Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(activity, R.string.Please_login_first, Toast.LENGTH_SHORT).show();
				break;
		}
		// The refresh ends, clicks (which RankingLoadStarter cleared before the fetch) are enabled
		// again and the loading dialog is closed for every code, including unknown ones.
		activity.pullRefreshView.onRefreshComplete();
		activity.clickEnabled = true;
		if (activity.loadingDialog != null) {
			activity.loadingDialog.cancel();
		}
	}
}
