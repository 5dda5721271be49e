/*
 * Starts a FriendsFansFetchTask on a new thread only when the network is available, clearing
 * loading first; with no network nothing happens.
 */
package com.veltedor.btlinker;

class FriendsFansLoader implements Runnable{

	final FriendsFansListView listView;

	FriendsFansLoader(FriendsFansListView listView) {
		this.listView = listView;
	}

  	@Override
    public void run() {
        if (com.veltedor.lib.util.AppUtils.isNetworkAvailable(listView)) {
            listView.loading = false;
            listView.loadThread = new Thread(new FriendsFansFetchTask(listView));
            listView.loadThread.start();
        }

    }
}
