/*
 * Shows the outcome of an add-friend request as a toast on the handler's thread, using the codes 0
 * to 4 that AddFriendRunnable posts, and closes the window after success or when the user is not
 * logged in.
 */
package com.veltedor.btlinker;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.xinruizhi.btlinker.R;

class AddFriendsHandler extends Handler{
final AddFriendsWindow window;

    AddFriendsHandler(AddFriendsWindow addFriendsWindow)
    {
        super();
        window = addFriendsWindow;
    }

    public void handleMessage(Message message)
    {
        switch(message.what)
        {
        case 0:
            Toast.makeText(window.getApplicationContext(), R.string.add_friends_success, Toast.LENGTH_SHORT).show();
            window.finish();
            break;

        // Code 1 also covers empty or unrecognised server replies, so the window stays open for
        // another try.
        case 1:
            Toast.makeText(window.getApplicationContext(), R.string.add_friends_error, Toast.LENGTH_SHORT).show();
            break;

        case 2:
            Toast.makeText(window.getApplicationContext(), R.string.no_exist, Toast.LENGTH_SHORT).show();
            break;

        // Code 3 means no request was sent because the user is not logged in.
        case 3:
            Toast.makeText(window.getApplicationContext(), R.string.Please_login_first, Toast.LENGTH_SHORT).show();
            window.finish();
            break;

        case 4:
            Toast.makeText(window.getApplicationContext(), R.string.Exist_already, Toast.LENGTH_SHORT).show();
            break;
        }
    }
}
