package com.veltedor.btlinker;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.xinruizhi.btlinker.R;

/**
 * Shows the outcome of an add-friend request posted by AddFriendRunnable; toasts use duration 0,
 * Toast.LENGTH_SHORT.
 */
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
            Toast.makeText(window.getApplicationContext(), R.string.add_friends_success, 0).show();
            // Only success (0) and not logged in (3) close the window; other codes keep it open so
            // the user can retry.
            window.finish();
            break;

        case 1:
            Toast.makeText(window.getApplicationContext(), R.string.add_friends_error, 0).show();
            break;

        case 2:
            Toast.makeText(window.getApplicationContext(), R.string.no_exist, 0).show();
            break;

        case 3:
            Toast.makeText(window.getApplicationContext(), R.string.Please_login_first, 0).show();
            window.finish();
            break;

        case 4:
            Toast.makeText(window.getApplicationContext(), R.string.Exist_already, 0).show();
            break;
        }
    }
}
