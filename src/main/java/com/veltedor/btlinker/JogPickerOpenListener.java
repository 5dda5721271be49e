/*
 * Opens WheelJogActivity from UserInfoActivity after copying every form value into the static
 * UserPreferences fields.
 */
package com.veltedor.btlinker;

import android.content.Intent;
import android.view.View;

class JogPickerOpenListener implements View.OnClickListener {
    JogPickerOpenListener(UserInfoActivity a) {
        super();
        activity = a;
    }

    final UserInfoActivity activity;

    public void onClick(View v) {
        // The copy comes first, so the values entered so far are in UserPreferences, as text, when
        // WheelJogActivity starts. Gender comes from the activity's gender field, not from a view.
        UserPreferences.nickname = activity.nameEdit.getText().toString();
        UserPreferences.sex = activity.gender;
        UserPreferences.birthday = activity.birthdayText.getText().toString();
        UserPreferences.height = activity.heightText.getText().toString();
        UserPreferences.weight = activity.weightText.getText().toString();
        UserPreferences.runningStepLen = activity.runningText.getText().toString();
        UserPreferences.walkingStepLen = activity.walkingText.getText().toString();
        UserPreferences.target = activity.caloriesText.getText().toString();

        Intent intent = new Intent();

        intent.setClass(activity, WheelJogActivity.class);
        activity.startActivity(intent);
    }
}
