package com.veltedor.btlinker;

import android.view.View;

class FinishActionClickListener implements View.OnClickListener {
    FinishActionClickListener(UserInfoActivity a) {
        super();
        activity = a;
    }

    final UserInfoActivity activity;

    public void onClick(View v) {
        activity.showPhotoDialog();
    }
}
