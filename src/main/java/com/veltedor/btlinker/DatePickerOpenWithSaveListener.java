/*
 * Works exactly like the plain date picker opener: every edited field except birthday is copied
 * into UserPreferences. saveUserInfo is never called, so the copy lives only in memory until other
 * code saves it. The date wheel then slides in from the bottom.
 */
package com.veltedor.btlinker;

import android.content.Intent;
import android.view.View;

import com.xinruizhi.btlinker.R;

class DatePickerOpenWithSaveListener implements View.OnClickListener {
    DatePickerOpenWithSaveListener(UserInfoActivity a) {
        super();
        this.activity = a;
    }

    final UserInfoActivity activity;

    public void onClick(View v) {
        UserPreferences.nickname = activity.nameEdit.getText().toString();
        UserPreferences.sex = activity.gender;
        UserPreferences.height = activity.heightText.getText().toString();
        UserPreferences.weight = activity.weightText.getText().toString();
        UserPreferences.walkingStepLen = activity.walkingText.getText().toString();
        UserPreferences.jogStepLen = activity.jogText.getText().toString();
        UserPreferences.runningStepLen = activity.runningText.getText().toString();
        UserPreferences.target = activity.caloriesText.getText().toString();

        Intent intent = new Intent();

        intent.setClass(activity, WheelViewDateActivity.class);
        activity.startActivity(intent);
        // This must come right after startActivity so that it applies to that transition.
        activity.overridePendingTransition(R.anim.enter_bottomtohalftop, R.anim.out_halftoptobottom);
    }
}
