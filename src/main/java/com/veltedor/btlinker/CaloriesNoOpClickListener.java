/*
 * Click handler for UserInfoActivity that does nothing on click and only holds the screen.
 */
package com.veltedor.btlinker;

import android.view.View;

class CaloriesNoOpClickListener implements View.OnClickListener {
    CaloriesNoOpClickListener(UserInfoActivity a) {
        super();
        activity = a;
    }

    final UserInfoActivity activity;

    public void onClick(View v) {
    }
}
