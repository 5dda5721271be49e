/*
 * Saves the user info form. Every field is first copied into UserPreferences. Unless the nickname
 * contains "#", the values are then written to storage, pushed to the band through
 * ReceiveDeviceDataService and submitted to the server on a new thread, and a Loading screen opens
 * for a result. A nickname with "#" only shows a tip: the in-memory fields stay overwritten, but
 * nothing is stored or sent.
 */
package com.veltedor.btlinker;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.xinruizhi.btlinker.R;
import com.veltedor.lib.bluetooth.ReceiveDeviceDataService;

class SaveUserInfoClickListener implements View.OnClickListener {
    SaveUserInfoClickListener(UserInfoActivity a) {
        super();
        activity = a;
    }

    final UserInfoActivity activity;

    public void onClick(View v) {
        UserPreferences.nickname = activity.nameEdit.getText().toString();
        // An empty nickname takes the login name, unless that is empty too.
        if (UserPreferences.nickname.length() == 0 && UserPreferences.loginName.length() != 0) {
            UserPreferences.nickname = UserPreferences.loginName;
        }
        UserPreferences.sex = activity.gender;
        UserPreferences.birthday = activity.birthdayText.getText().toString();
        UserPreferences.height = activity.heightText.getText().toString();
        UserPreferences.weight = activity.weightText.getText().toString();
        UserPreferences.walkingStepLen = activity.walkingText.getText().toString();
        UserPreferences.jogStepLen = activity.jogText.getText().toString();
        UserPreferences.runningStepLen = activity.runningText.getText().toString();
        Log.d("yyx", "UserInfor.sWalkingStepLen=" + UserPreferences.walkingStepLen + "\n" + "UserInfor.sJogStepLen=" + UserPreferences.jogStepLen + "\n" + "UserInfor.sRunningStepLen=" + UserPreferences.runningStepLen);

        // Keeps the field as the band's name, or as the email for "btlinker" names.
        activity.saveDeviceName();

        // Replaces any step length with "500" before it is stored and submitted.
        UserPreferences.stepLen = "500";
        if (UserPreferences.nickname.contains("#")) {
            Toast.makeText(activity.getApplicationContext(), R.string.userinfo_Tip,
                    Toast.LENGTH_SHORT).show();
        } else {
            UserPreferences.saveUserInfo();
            // Each value goes through Integer.parseInt, so height, weight, the three step lengths
            // and target must be decimal integers, or NumberFormatException is thrown after the
            // preferences are already committed. target is not read from the form here; it is
            // whatever UserPreferences.target already holds.
            ReceiveDeviceDataService.sendPersonalInfo(Integer.parseInt(UserPreferences.height),
                    Integer.parseInt(UserPreferences.weight), activity.getGenderIndex(),
                    Integer.parseInt(UserPreferences.walkingStepLen),
                    Integer.parseInt(UserPreferences.jogStepLen),
                    Integer.parseInt(UserPreferences.runningStepLen),
                    Integer.parseInt(UserPreferences.target));
            new Thread(new UserInfoSubmitTask(activity)).start();
            Intent intent = new Intent();
            intent.setClass(activity, Loading.class);
            activity.startActivityForResult(intent, 0);
        }
    }
}
