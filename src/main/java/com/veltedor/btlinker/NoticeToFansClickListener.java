/*
 * Leaves the friends notice list for the fans list: it starts the fans list with the slide
 * animations and finishes this screen, so Back does not return here.
 */
package com.veltedor.btlinker;

import android.content.Intent;
import android.view.View;

import com.xinruizhi.btlinker.R;

class NoticeToFansClickListener implements View.OnClickListener {

	final FriendsNoticeListView listView;

	NoticeToFansClickListener(FriendsNoticeListView listView) {
		this.listView = listView;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(listView, FriendsFansListView.class);
		listView.startActivity(intent);
		listView.overridePendingTransition(R.anim.new_move_in,
				R.anim.old_move_out);
		listView.finish();

	}
}
