/*
 * Closes the UserInfoDetail screen on click, without saving or sending anything.
 */
package com.veltedor.btlinker;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    CloseClickListener(UserInfoDetail a) {
        super();
        detail = a;
    }

    final UserInfoDetail detail;

    public void onClick(View v) {
        detail.finish();
    }
}
