/*
 * Opens the height wheel after copying the screen's entries into the static UserPreferences
 * fields. Height is left out because that wheel sets it. Only memory changes and storage is
 * untouched. Unlike the date openers, no transition animation is set.
 */
package com.veltedor.btlinker;

import android.content.Intent;
import android.view.View;

class HeightPickerOpenListener implements View.OnClickListener {
    HeightPickerOpenListener(UserInfoActivity a) {
        super();
        this.activity = a;
    }

    final UserInfoActivity activity;

    public void onClick(View v) {
        UserPreferences.nickname = activity.nameEdit.getText().toString();
        UserPreferences.sex = activity.gender;
        UserPreferences.birthday = activity.birthdayText.getText().toString();
        UserPreferences.weight = activity.weightText.getText().toString();
        UserPreferences.walkingStepLen = activity.walkingText.getText().toString();
        UserPreferences.jogStepLen = activity.jogText.getText().toString();
        UserPreferences.runningStepLen = activity.runningText.getText().toString();
        UserPreferences.target = activity.caloriesText.getText().toString();

        Intent intent = new Intent();

        intent.setClass(activity, WheelHeightActivity.class);
        activity.startActivity(intent);
    }
}
