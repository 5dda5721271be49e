/*
 * Shows one sleep-quality tip, chosen by the integer "sleep_state" extra, and closes through
 * SleepTipsCloseListener when the text is tapped.
 */
package com.veltedor.btlinker;

import android.os.Bundle;
import android.widget.TextView;

import com.xinruizhi.btlinker.R;

public class SleepTips extends BaseActivity {
	TextView sleepStateView;
	int sleepState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The starting intent must carry extras, because getInt is called on the bundle directly;
		// a missing "sleep_state" key reads as 0.
		Bundle bundle = getIntent().getExtras();
		sleepState = bundle.getInt("sleep_state");
		setContentView(R.layout.sleep_tips);
		sleepStateView = (TextView) findViewById(R.id.tv_sleep_state);
		// States 4, 3, 2 and 1 map to the tips ending in 100, 80, 55 and 20; any other value, such
		// as 0 or 7, gets the tip ending in 0.
		if (sleepState == 4) {
			sleepStateView.setText(getResources().getString(R.string.quality_of_sleep_tips_100));
		} else if (sleepState == 3) {
			sleepStateView.setText(getResources().getString(R.string.quality_of_sleep_tips_80));
		} else if (sleepState == 2) {
			sleepStateView.setText(getResources().getString(R.string.quality_of_sleep_tips_55));
		} else if (sleepState == 1) {
			sleepStateView.setText(getResources().getString(R.string.quality_of_sleep_tips_20));
		} else {
			sleepStateView.setText(getResources().getString(R.string.quality_of_sleep_tips_0));
		}
		sleepStateView.setOnClickListener(new SleepTipsCloseListener(this));

	}

	
}
