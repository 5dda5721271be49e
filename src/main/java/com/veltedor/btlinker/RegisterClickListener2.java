package com.veltedor.btlinker;

import android.view.View;

class RegisterClickListener2 implements View.OnClickListener {
    RegisterClickListener2(UserInfoDetail a) {
        super();
        detail = a;
    }

    final UserInfoDetail detail;

    public void onClick(View v) {
        new Thread(new RegisterUserTask(detail)).start();
    }
}
