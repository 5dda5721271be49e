/*
 * Shows one short toast for each add-friend result code on the handler's looper thread; only the
 * not-logged-in code also closes the friends screen.
 */
package com.veltedor.btlinker;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.xinruizhi.btlinker.R;

class FriendsAddHandler extends Handler {

    final FriendsNoticeListView listView;

    FriendsAddHandler(FriendsNoticeListView listView) {
        this.listView = listView;
    }

    @Override
    public void handleMessage(Message msg) {
        // Codes mirror AddFriendTask: 0 success, 1 failed reply, 2 noExist, 3 not logged in, 4
        // existAlready. Other codes are ignored.
        switch (msg.what) {
            case 0:
                Toast.makeText(listView.getApplicationContext(), R.string.add_friends_success, Toast.LENGTH_SHORT)
                        .show();

                break;
            case 1:
                Toast.makeText(listView.getApplicationContext(), R.string.add_friends_error, Toast.LENGTH_SHORT)
                        .show();
                break;
            case 2:
                Toast.makeText(listView.getApplicationContext(), R.string.no_exist, Toast.LENGTH_SHORT)
                        .show();
                break;
            case 3:
                Toast.makeText(listView.getApplicationContext(), R.string.Please_login_first, Toast.LENGTH_SHORT).show();
                // The toast uses the application context, so it still shows after the activity is
                // finished.
                listView.finish();
                break;
            case 4:
                Toast.makeText(listView.getApplicationContext(), R.string.Exist_already, Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
