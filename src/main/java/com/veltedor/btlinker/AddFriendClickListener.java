/*
 * Reads the search box and, when the text is not empty, starts AddFriendTask on a new thread; an
 * empty entry only shows a toast.
 */
package com.veltedor.btlinker;

import android.view.View;
import android.widget.Toast;

import com.xinruizhi.btlinker.R;

class AddFriendClickListener implements View.OnClickListener {
	final FriendsNoticeListView listView;

	AddFriendClickListener(FriendsNoticeListView listView) {
		this.listView = listView;
	}

	@Override
	public void onClick(View v) {
		// 获取关键字
		listView.searchKeyword = listView.searchInput.getText().toString();
		if (listView.searchKeyword.equals("")) {
			Toast.makeText(listView.getApplicationContext(),
					R.string.friends_not_be_empty, Toast.LENGTH_SHORT).show();
			return;
		} else {
			// The keyword was already stored in searchKeyword for the task to read; the thread
			// reference on the list view is replaced on each click.
			listView.queryThread = new Thread(new AddFriendTask(listView));
			listView.queryThread.start();
		}

	}

}
