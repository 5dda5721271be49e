package com.veltedor.btlinker;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    NoOpClickListener(UserInfoActivity a) {
        super();
        activity = a;
    }

    final UserInfoActivity activity;

    public void onClick(View v) {
    }
}
