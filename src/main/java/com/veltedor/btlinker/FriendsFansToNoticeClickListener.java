/*
 * Leaves the fans list for the friends notice list: it starts that activity, applies the slide
 * animations right after the start, and finishes the fans screen so Back does not return to it.
 */
package com.veltedor.btlinker;

import android.content.Intent;
import android.view.View;

import com.xinruizhi.btlinker.R;

class FriendsFansToNoticeClickListener implements View.OnClickListener {
	final FriendsFansListView listView;

	FriendsFansToNoticeClickListener(FriendsFansListView listView) {
		this.listView = listView;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(listView, FriendsNoticeListView.class);
		listView.startActivity(intent);
		listView.overridePendingTransition(R.anim.new_move_in,
				R.anim.old_move_out);
		listView.finish();

	}
}
