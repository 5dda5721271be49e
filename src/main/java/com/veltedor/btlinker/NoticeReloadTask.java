package com.veltedor.btlinker;

class NoticeReloadTask implements Runnable {
	final FriendsNoticeListView listView;

	NoticeReloadTask(FriendsNoticeListView listView) {
		this.listView = listView;
	}

	@Override
	public void run() {
		// Starts the refresh from code rather than from a user gesture.
		listView.refreshView.startRefresh();
	}
}
