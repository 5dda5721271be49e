/*
 * Starts a NoticeLoadTask on a new thread only when the network is available, first clearing
 * loading so the handler skips cancelling the dialog.
 */
package com.veltedor.btlinker;

class NoticeLoadStarter implements Runnable {
	final FriendsNoticeListView listView;

	NoticeLoadStarter(FriendsNoticeListView listView) {
		this.listView = listView;
	}

	@Override
    public void run() {
        if (com.veltedor.lib.util.AppUtils.isNetworkAvailable(listView)) {
            listView.loading = false;
            listView.loadThread = new Thread(new NoticeLoadTask(listView));
            listView.loadThread.start();
        }

    }
}
