/*
 * Click listener on UserInfoActivity's back button that takes the same path as the system back
 * key.
 */
package com.veltedor.btlinker;

import android.view.View;

class UserInfoBackClickListener implements View.OnClickListener {
    UserInfoBackClickListener(UserInfoActivity activity) {
        super();
        this.activity = activity;
    }

    final UserInfoActivity activity;

    public void onClick(View v) {
        activity.onBackPressed();
    }
}
