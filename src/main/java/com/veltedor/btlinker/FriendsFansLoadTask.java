package com.veltedor.btlinker;

/**
 * Ends the load-more indicator without fetching more rows.
 */
class FriendsFansLoadTask
    implements Runnable
{

    public void run()
    {
        friendsActivity.refreshView.onRefreshComplete();
    }

    final FriendsFansListView friendsActivity;

    FriendsFansLoadTask(FriendsFansListView friendsfansactivity)
    {
        friendsActivity = friendsfansactivity;
    }
}
