/*
 * Every click starts a new background thread running UserDetailAddFriendTask, so repeated clicks
 * send repeated requests.
 */
package com.veltedor.btlinker;

import android.view.View;

class UserDetailAddFriendListener implements View.OnClickListener {
    UserDetailAddFriendListener(UserInfoDetail a) {
        super();
        detail = a;
    }

    final UserInfoDetail detail;

    public void onClick(View v) {
        new Thread(new UserDetailAddFriendTask(detail)).start();
    }
}
