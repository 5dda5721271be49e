/*
 * Click handler that commits the choice made in WheelSettingsActivity, with chooseKey picking the
 * target. A speech or remind title goes into the UserPreferences field for the current language.
 * An update position becomes a named frequency preference. A bell position is stored as its index.
 * It then calls saveUserInfo, opens AppCustomActivity when either speech-date field matches the
 * app_custom string, stops bellPlayer and finishes. The title it stores is the one
 * WheelSettingsPickerListener set after the last fling.
 */
package com.veltedor.btlinker;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.xinruizhi.btlinker.R;
import com.veltedor.util.AppUtils;

class SettingsConfirmListener implements OnClickListener {

	final WheelSettingsActivity activity;

	SettingsConfirmListener(WheelSettingsActivity wheelSettingsActivity) {
		this.activity = wheelSettingsActivity;
	}

	@Override
	public void onClick(View v) {

		if (activity.chooseKey.equals("mSpeach")) {
			// Any language other than "en" or "zh" falls back to the English field and key.
			if(UserPreferences.getLanguage().equals("en")){
				UserPreferences.keySettingDateEn = activity.title;
				AppUtils.putPrefString("sKeySettingDate_en", activity.title, activity.getApplicationContext());
				
			}else if(UserPreferences.getLanguage().equals("zh")){
				UserPreferences.keySettingDate = activity.title;
				AppUtils.putPrefString("sKeySettingDate", activity.title, activity.getApplicationContext());
				
			}else{
				UserPreferences.keySettingDateEn = activity.title;
				AppUtils.putPrefString("sKeySettingDate_en", activity.title, activity.getApplicationContext());
			}
		} else if (activity.chooseKey.equals("mRemind")) {
			
			// Same language split, but here only the in-memory field is set; no AppUtils pref
			// string is written.
			if(UserPreferences.getLanguage().equals("en")){
				UserPreferences.sSettingWayEn = activity.title;
			}else if(UserPreferences.getLanguage().equals("zh")){
				UserPreferences.sSettingWay = activity.title;
			}else{
				UserPreferences.sSettingWayEn = activity.title;
			}
		}else if (activity.chooseKey.equals("update")) {
			int pos = activity.wheel.getSelectedItemPosition();
			// Positions outside 0 to 3 write nothing, so the earlier frequency stays.
			if(pos == 0){
				AppUtils.putPrefString("updatefrequency", "manual", activity.getApplicationContext());
			}else if(pos == 1){
				AppUtils.putPrefString("updatefrequency", "one_day", activity.getApplicationContext());
			}else if(pos == 2){
				AppUtils.putPrefString("updatefrequency", "one_week", activity.getApplicationContext());
			}else if(pos == 3){
				AppUtils.putPrefString("updatefrequency", "one_month", activity.getApplicationContext());
			}
			
		}else if (activity.chooseKey.equals("bells")) {
			
			int pos = activity.wheel.getSelectedItemPosition();
			
			// The index is stored as text; position 2 becomes "2".
			AppUtils.putPrefString("defend_bell", pos+"", activity.getApplicationContext());
		}  
		UserPreferences.saveUserInfo();
		// Checked after every branch, so a custom speech value set earlier reopens
		// AppCustomActivity even when another key was confirmed.
		if (UserPreferences.keySettingDate.equals(activity.getResources().getString(R.string.app_custom))||UserPreferences.keySettingDateEn.equals(activity.getResources().getString(R.string.app_custom))) {
			Intent intent = new Intent(activity, AppCustomActivity.class);
			activity.startActivity(intent);
		}
		// bellPlayer is released before finishing, as in SettingsCancelListener.
		if(activity.bellPlayer!=null){
			activity.bellPlayer.stop();
		}
		activity.finish();

	}

}
