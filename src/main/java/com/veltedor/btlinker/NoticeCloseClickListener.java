/*
 * Closes the friends notice screen on click by finishing the activity, with no transition set
 * here.
 */
package com.veltedor.btlinker;

import android.view.View;

/**
 * 定义关闭按键单击事件监听器
 */
class NoticeCloseClickListener implements View.OnClickListener {
	final FriendsNoticeListView listView;

	NoticeCloseClickListener(FriendsNoticeListView listView) {
		this.listView = listView;
	}

	@Override
	public void onClick(View v) {
		listView.finish();
	}

}
