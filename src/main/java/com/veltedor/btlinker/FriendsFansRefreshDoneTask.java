/*
 * Runnable that calls onRefreshComplete on the refreshView of the FriendsFansListView it was built
 * with, and does nothing more.
 */
package com.veltedor.btlinker;

/**
 * Ends the load-more indicator without fetching more rows.
 */
class FriendsFansRefreshDoneTask
    implements Runnable
{

    public void run()
    {
        friendsActivity.refreshView.onRefreshComplete();
    }

    final FriendsFansListView friendsActivity;

    FriendsFansRefreshDoneTask(FriendsFansListView activity)
    {
        friendsActivity = activity;
    }
}
