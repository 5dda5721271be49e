/*
 * Applies friend-list load results on the handler's thread. Code 2 carries the list in obj and is
 * the only case that changes data. Codes 0 and 1 report success or failure. Code 3 ends the dialog
 * and refresh, then asks the user to log in. Other codes are ignored.
 */
package com.veltedor.btlinker;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.xinruizhi.btlinker.R;
import com.veltedor.list.FriendsAdapter;

import java.util.List;

class FriendsFansHandler
    extends Handler
{

    FriendsFansHandler(FriendsFansListView activity)
    {
        super();
        friendsActivity = activity;
    }

    public void handleMessage(Message message)
    {
        switch (message.what)
        {
        default:
            return;

        // 1 and 0 only close the progress dialog (1 also ends the refresh) and show the matching toast.
        case 1:
            friendsActivity.progressDialog.cancel();
            friendsActivity.refreshView.onRefreshComplete();
            Toast.makeText(friendsActivity.getApplicationContext(), R.string.show_friends_fail, Toast.LENGTH_SHORT).show();
            return;

        case 0:
            friendsActivity.progressDialog.cancel();
            Toast.makeText(friendsActivity.getApplicationContext(), R.string.show_friends_success, Toast.LENGTH_SHORT).show();
            return;

        // Takes the loaded entries as items, saves and reloads the database, then rebuilds the
        // adapter so the list shows the reloaded items.
        case 2:
            // items is replaced before saving, so saveToDatabase writes the received list.
            friendsActivity.items = (List) message.obj;
            friendsActivity.saveToDatabase();
            friendsActivity.loadFromDatabase();
            // The static adapter is built anew rather than reused.
            FriendsFansListView.friendsAdapter = new FriendsAdapter(friendsActivity.items, friendsActivity.handler, friendsActivity);
            friendsActivity.listView.setAdapter(FriendsFansListView.friendsAdapter);
            FriendsFansListView.friendsAdapter.notifyDataSetChanged();
            friendsActivity.refreshView.onRefreshComplete();
            // The dialog is cancelled here only when loading is set, whereas cases 0, 1 and 3
            // always cancel it.
            if (friendsActivity.loading)
                friendsActivity.progressDialog.cancel();
            Toast.makeText(friendsActivity.getApplicationContext(), R.string.show_friends_success, Toast.LENGTH_SHORT).show();
            return;

        case 3:
            friendsActivity.progressDialog.cancel();
            friendsActivity.refreshView.onRefreshComplete();
            // Only case 3 leaves the switch by break and reaches the log-in toast below. Every
            // other case returns first.
            break;
        }
        Toast.makeText(friendsActivity.getApplicationContext(), R.string.Please_login_first, Toast.LENGTH_SHORT).show();
    }

    final FriendsFansListView friendsActivity;
}
