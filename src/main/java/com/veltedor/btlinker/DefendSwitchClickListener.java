/*
 * Toggles the "defend_switch" preference between the strings "true" and "false" on each click, and
 * swaps the switch image on SettingActivity to match the new value.
 */
package com.veltedor.btlinker;

import android.view.View;

import com.xinruizhi.btlinker.R;
import com.veltedor.util.AppUtils;

class DefendSwitchClickListener implements View.OnClickListener {

	final SettingActivity activity;

	DefendSwitchClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String result = AppUtils.getPrefString("defend_switch", activity.getApplicationContext());
		// Any stored value other than exactly "true" counts as off, so this click turns the switch
		// on.
		if (result.equals("true")) {
			activity.defendSwitchView.setImageResource(R.drawable.off);
			AppUtils.putPrefString("defend_switch", "false", activity.getApplicationContext());
		} else {
			activity.defendSwitchView.setImageResource(R.drawable.on_rghit);
			AppUtils.putPrefString("defend_switch", "true", activity.getApplicationContext());
		}
	}
}
