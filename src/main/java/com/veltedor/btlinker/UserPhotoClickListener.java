/*
 * Click listener on the user photo that asks UserInfoActivity to show its photo dialog.
 */
package com.veltedor.btlinker;

import android.view.View;

class UserPhotoClickListener implements View.OnClickListener {
    UserPhotoClickListener(UserInfoActivity a) {
        super();
        activity = a;
    }

    final UserInfoActivity activity;

    public void onClick(View v) {
        activity.showPhotoDialog();
    }
}
