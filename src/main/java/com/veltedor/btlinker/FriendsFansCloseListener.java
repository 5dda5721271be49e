/*
 * Closes the FriendsFansListView screen when its view is clicked.
 */
package com.veltedor.btlinker;

import android.view.View;

class FriendsFansCloseListener
    implements android.view.View.OnClickListener
{

    public void onClick(View view)
    {
        friendsActivity.finish();
    }

    final FriendsFansListView friendsActivity;

    FriendsFansCloseListener(FriendsFansListView activity)
    {
        friendsActivity = activity;
    }
}
