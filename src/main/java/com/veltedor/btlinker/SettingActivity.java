/*
 * Shows the settings screen and reflects stored settings, read from UserPreferences statics and
 * AppUtils preference strings, without changing them itself. Each row's tap is handed to its own
 * listener class, built with this activity. onCreate binds the views, wires the listeners, dims
 * device-dependent rows based on the device name and sets the vibration icon. onResume then fills
 * in the bell name and refreshes the key and reminder labels, so returning from a sub-screen shows
 * any new values. onActivityResult opens AppCustomActivity whenever a stored key label reads as
 * the custom-app option.
 */
package com.veltedor.btlinker;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xinruizhi.btlinker.R;
import com.veltedor.util.AppUtils;

public class SettingActivity extends BaseActivity {
	/**
	 * Display names for the bell choices, indexed by the integer stored under the "defend_bell"
	 * preference.
	 */
	String[] defendBellNames;
	private ImageView menuImage;
	private TextView keySettingView;
	private TextView remindView, clockView,switchView,vibrationView,bellsView;
	private RelativeLayout functionLayout, remindLayout,clockLayout,switchLayout,defendLayout,bellsLayout;
	private ImageView clockImage,switchImage;
	ImageView defendSwitchView;
	
	String speechKey = "mSpeach";
	String remindKey = "mRemind";
	
	/**
	 * Reflects UserPreferences.vibrationSwitch only; it does not change the setting.
	 */
	void updateSwitchIcon(){
		if (!UserPreferences.vibrationSwitch) {// 关
			switchImage.setImageResource(R.drawable.off);
		} else {// 开
			switchImage.setImageResource(R.drawable.on_rghit);
		}
	}

	/**
	 * The Chinese fields are used only for "zh"; "en" and every other language use the English
	 * fields, so those two branches behave identically.
	 */
	public void refreshLabels(){
		// Each label falls back to a default resource when its stored value is null or empty. The
		// English key label falls back to R.string.off and the Chinese one to R.string.Off.
		if (UserPreferences.getLanguage().equals("en")) {
			if (UserPreferences.keySettingDateEn != null
					&& !UserPreferences.keySettingDateEn.equals("")) {
				keySettingView.setText(UserPreferences.keySettingDateEn);
			} else {
				keySettingView.setText(getResources().getString(R.string.off));
			}
			if (UserPreferences.sSettingWayEn != null
					&& !UserPreferences.sSettingWayEn.equals("")) {
				remindView.setText(UserPreferences.sSettingWayEn);
			} else {
				remindView.setText(getResources().getString(R.string.bt_shake_and_voice));
			}
		} else if (UserPreferences.getLanguage().equals("zh")) {
			if (UserPreferences.keySettingDate != null
					&& !UserPreferences.keySettingDate.equals("")) {
				keySettingView.setText(UserPreferences.keySettingDate);
			} else {
				keySettingView.setText(getResources().getString(R.string.Off));
			}
			if (UserPreferences.sSettingWay != null
					&& !UserPreferences.sSettingWay.equals("")) {
				remindView.setText(UserPreferences.sSettingWay);
			} else {
				remindView.setText(getResources().getString(R.string.bt_shake_and_voice));
			}
		} else {
			if (UserPreferences.keySettingDateEn != null
					&& !UserPreferences.keySettingDateEn.equals("")) {
				keySettingView.setText(UserPreferences.keySettingDateEn);
			} else {
				keySettingView.setText(getResources().getString(R.string.off));
			}
			if (UserPreferences.sSettingWayEn != null
					&& !UserPreferences.sSettingWayEn.equals("")) {
				remindView.setText(UserPreferences.sSettingWayEn);
			} else {
				remindView.setText(getResources().getString(R.string.bt_shake_and_voice));
			}
		}
		
		// Only the exact string "true" shows the switch as on; any other value, including an empty
		// one, shows it as off.
		String check = AppUtils.getPrefString("defend_switch", getApplicationContext());
		if(check.equals("true"))
		{
			defendSwitchView.setImageResource(R.drawable.on_rghit);
		}else
		{
			defendSwitchView.setImageResource(R.drawable.off);
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs for any request and result code. Both stored key labels must be non-null here,
		// because equals is called on them directly. Either one matching the custom-app string
		// opens the custom screen.
		if(UserPreferences.keySettingDate.equals(getResources().getString(R.string.app_custom)) || UserPreferences.keySettingDateEn.equals(getResources().getString(R.string.app_custom)))
		{
			Intent intent = new Intent(SettingActivity.this,AppCustomActivity.class);
			startActivity(intent);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		defendBellNames = getResources().getStringArray(R.array.defendarray);
		menuImage = (ImageView) findViewById(R.id.menu);
		keySettingView = (TextView) findViewById(R.id.tv_KeySetting);
		remindView = (TextView) findViewById(R.id.tv_remind);
		// A placeholder label: onResume calls refreshLabels, which replaces it before the screen
		// is shown.
		remindView.setText(getResources().getString(R.string.bt_shake));
		functionLayout = (RelativeLayout) findViewById(R.id.function_layout);
		remindLayout = (RelativeLayout) findViewById(R.id.layout_remind);
		clockLayout = (RelativeLayout) findViewById(R.id.layout_clock);
		clockImage = (ImageView) findViewById(R.id.img_clock);
		defendSwitchView = (ImageView) findViewById(R.id.defend_switch);
		clockView = (TextView) findViewById(R.id.icon_tv_clock);
		bellsView = (TextView)findViewById(R.id.tv_bells);
		bellsLayout = (RelativeLayout) findViewById(R.id.layout_bells);
		switchLayout = (RelativeLayout) findViewById(R.id.layout_switch);
		defendLayout = (RelativeLayout) findViewById(R.id.layout_defend);
		vibrationView = (TextView) findViewById(R.id.vibration_switch);
		switchImage = (ImageView) findViewById(R.id.img_switch);
		// The row and its icon each get a listener of the same type, so tapping either one does
		// the same thing.
		switchLayout.setOnClickListener(new ToggleDeviceClickListener(this));
		switchImage.setOnClickListener(new ToggleDeviceClickListener(this));
		switchView = (TextView) findViewById(R.id.tv_switch);
		menuImage.setOnClickListener(new SettingCloseListener(this));
		defendSwitchView.setOnClickListener(new DefendSwitchClickListener(this));
		functionLayout.setOnClickListener(new SettingKeyFunctionClickListener(this));
		remindLayout.setOnClickListener(new SettingRemindWayClickListener(this));
		bellsLayout.setOnClickListener(new BellsWheelClickListener(this));
		clockLayout.setOnClickListener(new DeviceSupportClickListener(this));
		// Names are matched case-insensitively and by substring, so "My BTL005" counts. These
		// names, and an empty name, get white text at alpha 0x66 (about 40 percent) and the plain
		// clock icon; any other name gets opaque white and the focused icon. deviceName must be
		// non-null.
		if (UserPreferences.deviceName.toLowerCase().contains("btlinker") || UserPreferences.deviceName.toLowerCase().contains("btl003") || UserPreferences.deviceName.toLowerCase().contains("btl005")  || UserPreferences.deviceName.toLowerCase().contains("btl007")) {
			clockView.setTextColor(0x66ffffff);
			clockImage.setImageResource(R.drawable.icon_clock_btl);
			vibrationView.setTextColor(0x66ffffff);
			switchView.setTextColor(0x66ffffff);
		}else{
			if (UserPreferences.deviceName.toLowerCase().equals("")) {
				clockView.setTextColor(0x66ffffff);
				clockImage.setImageResource(R.drawable.icon_clock_btl);
				vibrationView.setTextColor(0x66ffffff);
				switchView.setTextColor(0x66ffffff);
			}else{
				clockView.setTextColor(0xffffffff);
				clockImage.setImageResource(R.drawable.icon_clock_btl_fcs);
				vibrationView.setTextColor(0xffffffff);
				switchView.setTextColor(0xffffffff);
			}
		}
		updateSwitchIcon();
		
		findViewById(R.id.targetset).setOnClickListener(new TargetSetClickListener(this));
	}
	@Override
	protected void onResume(){
		super.onResume();
		// The stored "defend_bell" value must parse as an integer within the bounds of
		// defendBellNames, or this line throws.
		bellsView.setText(defendBellNames[Integer.parseInt(AppUtils.getPrefString("defend_bell", getApplicationContext()))]);
		
		refreshLabels();
	}
	
}
