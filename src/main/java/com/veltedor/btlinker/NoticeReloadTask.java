package com.veltedor.btlinker;

class NoticeReloadTask implements Runnable {
	final FriendsNoticeListView listView;

	NoticeReloadTask(FriendsNoticeListView listView) {
		this.listView = listView;
	}

	@Override
	public void run() {
		// Ends the pull-down refresh, as the other lists' header refreshes do.
		listView.refreshView.onRefreshComplete();
	}
}
