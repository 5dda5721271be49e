/*
 * Opens the weight wheel after copying the screen's entries into the static UserPreferences
 * fields. Weight is left out because that wheel sets it. Only memory changes: nothing is saved,
 * and no transition animation is set.
 */
package com.veltedor.btlinker;

import android.content.Intent;
import android.view.View;

class WeightPickerOpenListener implements View.OnClickListener {
    WeightPickerOpenListener(UserInfoActivity a) {
        super();
        this.activity = a;
    }

    final UserInfoActivity activity;

    public void onClick(View v) {
        UserPreferences.nickname = activity.nameEdit.getText().toString();
        UserPreferences.sex = activity.gender;
        UserPreferences.birthday = activity.birthdayText.getText().toString();
        UserPreferences.height = activity.heightText.getText().toString();
        UserPreferences.walkingStepLen = activity.walkingText.getText().toString();
        UserPreferences.jogStepLen = activity.jogText.getText().toString();
        UserPreferences.runningStepLen = activity.runningText.getText().toString();
        UserPreferences.target = activity.caloriesText.getText().toString();

        Intent intent = new Intent();

        intent.setClass(activity, WheelWeightActivity.class);
        activity.startActivity(intent);
    }
}
