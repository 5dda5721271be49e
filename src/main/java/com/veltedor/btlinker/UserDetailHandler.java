/*
 * Turns result codes posted by background tasks into UI changes on the UserInfoDetail screen. Code
 * 0 fills the form from the fetched value fields and highlights the matching sex button. Codes 1,
 * 2 and 4 show a failure, unreachable-server or success toast, and any other code changes nothing.
 * Whatever the code, the loading dialog is then cancelled if one exists.
 */
package com.veltedor.btlinker;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.xinruizhi.btlinker.R;

class UserDetailHandler extends Handler {
    UserDetailHandler(UserInfoDetail a) {
        // The no-argument Handler constructor binds to the looper of the thread that creates it,
        // so messages are handled on that thread.
        super();
        detail = a;
    }

    final UserInfoDetail detail;

    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;

            case 0:
                detail.nameEdit.setText(detail.nicknameValue);

                detail.birthdayText.setText(detail.birthdayValue);
                detail.heightEdit.setText(detail.heightValue);
                detail.weightEdit.setText(detail.weightValue);
                detail.emailEdit.setText(detail.emailValue);
                detail.cityEdit.setText(detail.addressValue);
                // Only the exact string "men" selects the man button; any other value selects the
                // women button.
                if (detail.gender.equals("men")) {
                    detail.sexManButton.setBackgroundResource(R.drawable.sex_selected);
                    detail.sexWomenButton.setBackgroundResource(R.drawable.sex_normal);
                    detail.sexManButton.setTextColor(0xffffffff);
                    detail.sexWomenButton.setTextColor(0xff000000);

                } else {
                    detail.sexManButton.setBackgroundResource(R.drawable.sex_normal);
                    detail.sexWomenButton.setBackgroundResource(R.drawable.sex_selected);
                    detail.sexWomenButton.setTextColor(0xffffffff);
                    detail.sexManButton.setTextColor(0xff000000);
                }
                break;

            case 1:
                Toast.makeText(detail.getApplicationContext(), R.string.Notice_fail, Toast.LENGTH_SHORT).show();
                break;

            case 2:
                Toast.makeText(detail.getApplicationContext(), R.string.Server_not_reachable, Toast.LENGTH_SHORT).show();
                break;

            case 4:
                Toast.makeText(detail.getApplicationContext(), R.string.Notice_success, Toast.LENGTH_SHORT).show();
                break;
        }

        if (detail.loadingDialog != null) {
            detail.loadingDialog.cancel();
        }
    }
}
