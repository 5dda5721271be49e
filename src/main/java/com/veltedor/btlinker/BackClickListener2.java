package com.veltedor.btlinker;

import android.view.View;

class BackClickListener2 implements View.OnClickListener {
    BackClickListener2(UserInfoActivity a) {
        super();
        activity = a;
    }

    final UserInfoActivity activity;

    public void onClick(View v) {
        activity.onBackPressed();
    }
}
