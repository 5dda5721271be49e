/*
 * Shows three alarm slots with their times and weekday repeat markers, and sends them over BLE
 * through BleCommandSender. All alarm values are static fields of WheelClockActivity, so this
 * screen keeps none of its own and only holds views. Tapping a slot row opens WheelClockActivity
 * with an extra naming that slot. Coming back resumes this screen, which reloads the stored
 * settings, resends all three alarms and redraws. initViews runs in onCreate, before any onResume,
 * because both refreshTextColors and onClick use the views it looks up.
 */
package com.veltedor.btlinker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xinruizhi.btlinker.R;
import com.veltedor.lib.bluetooth.BleCommandSender;

public class Clock extends Activity implements View.OnClickListener {
	/**
	 * repeatTimeNM is slot N, weekday M, with M from 1 to 7 matching the Mon to Sun flags read in
	 * refreshTextColors. For example, repeatTime11 is slot 1 Monday and repeatTime37 is slot 3
	 * Sunday. repeatLabelN and alarmTimeLabelN are the captions of slot N, and alarmTimeN shows
	 * its time string.
	 */
	private TextView repeatTime11, repeatTime12, repeatTime13, repeatTime14, repeatTime15, repeatTime16, repeatTime17,
			repeatTime21, repeatTime22, repeatTime23, repeatTime24, repeatTime25, repeatTime26, repeatTime27,
			repeatTime31, repeatTime32, repeatTime33, repeatTime34, repeatTime35, repeatTime36, repeatTime37,
			alarmTime1, alarmTime2, alarmTime3, repeatLabel1, repeatLabel2, repeatLabel3, alarmTimeLabel1,
			alarmTimeLabel2, alarmTimeLabel3;
	/**
	 * alarmLayout1 to alarmLayout3 are the clickable rows of the three slots. Their ids are also
	 * the case values in onClick.
	 */
	private RelativeLayout alarmLayout1, alarmLayout2, alarmLayout3, alarmLayoutRef;
	private ImageView returnButton;

	/**
	 * Looks up every view from the colck layout, so it must run after setContentView; before that,
	 * findViewById returns null and the setOnClickListener calls below would throw. It registers
	 * this activity as the listener for the three slot rows and the return icon, so all four taps
	 * go to onClick.
	 */
	private void initViews() {
		alarmLayout1 = (RelativeLayout) findViewById(R.id.Alarm_time_layout1);
		alarmLayout2 = (RelativeLayout) findViewById(R.id.Alarm_time_layout2);
		alarmLayout3 = (RelativeLayout) findViewById(R.id.Alarm_time_layout3);
		alarmTime1 = (TextView) findViewById(R.id.Alarm_time1);
		alarmTime2 = (TextView) findViewById(R.id.Alarm_time2);
		alarmTime3 = (TextView) findViewById(R.id.Alarm_time3);
		repeatTime11 = (TextView) findViewById(R.id.repatTime_1_1);
		repeatTime12 = (TextView) findViewById(R.id.repatTime_1_2);
		repeatTime13 = (TextView) findViewById(R.id.repatTime_1_3);
		repeatTime14 = (TextView) findViewById(R.id.repatTime_1_4);
		repeatTime15 = (TextView) findViewById(R.id.repatTime_1_5);
		repeatTime16 = (TextView) findViewById(R.id.repatTime_1_6);
		repeatTime17 = (TextView) findViewById(R.id.repatTime_1_7);
		repeatTime21 = (TextView) findViewById(R.id.repatTime_2_1);
		repeatTime22 = (TextView) findViewById(R.id.repatTime_2_2);
		repeatTime23 = (TextView) findViewById(R.id.repatTime_2_3);
		repeatTime24 = (TextView) findViewById(R.id.repatTime_2_4);
		repeatTime25 = (TextView) findViewById(R.id.repatTime_2_5);
		repeatTime26 = (TextView) findViewById(R.id.repatTime_2_6);
		repeatTime27 = (TextView) findViewById(R.id.repatTime_2_7);
		repeatTime31 = (TextView) findViewById(R.id.repatTime_3_1);
		repeatTime32 = (TextView) findViewById(R.id.repatTime_3_2);
		repeatTime33 = (TextView) findViewById(R.id.repatTime_3_3);
		repeatTime34 = (TextView) findViewById(R.id.repatTime_3_4);
		repeatTime35 = (TextView) findViewById(R.id.repatTime_3_5);
		repeatTime36 = (TextView) findViewById(R.id.repatTime_3_6);
		repeatTime37 = (TextView) findViewById(R.id.repatTime_3_7);
		repeatLabel1 = (TextView) findViewById(R.id.tv_repat_1);
		repeatLabel2 = (TextView) findViewById(R.id.tv_repat_2);
		repeatLabel3 = (TextView) findViewById(R.id.tv_repat_3);
		alarmTimeLabel1 = (TextView) findViewById(R.id.tv_Alarm_time_1);
		alarmTimeLabel2 = (TextView) findViewById(R.id.tv_Alarm_time_2);
		alarmTimeLabel3 = (TextView) findViewById(R.id.tv_Alarm_time_3);
		alarmLayoutRef = (RelativeLayout) findViewById(R.id.Alarm_time_layout1);
		returnButton = (ImageView) findViewById(R.id.iv_return);
		alarmLayout1.setOnClickListener(this);
		alarmLayout2.setOnClickListener(this);
		alarmLayout3.setOnClickListener(this);
		returnButton.setOnClickListener(this);
	}

	/**
	 * Copies the three alarm time strings onto the screen, then colours each slot from its on
	 * flag. A slot that is on turns all its text white, then paints each enabled weekday light
	 * blue (#7EC6DE). A slot that is off turns all its text grey (#C0C0C0). Example: slot 1 on
	 * with only the Wednesday flag set leaves repeatTime13 blue and the other six markers white.
	 */
	private void refreshTextColors() {
		alarmTime1.setText(WheelClockActivity.alarmTime1);
		alarmTime2.setText(WheelClockActivity.alarmTime2);
		alarmTime3.setText(WheelClockActivity.alarmTime3);

		// Everything in the slot turns white first, including the caption and time text. The seven
		// day checks below then only decide which markers turn blue. A redraw after an edit
		// therefore resets a day that was blue on an earlier resume.
		if (WheelClockActivity.layout1ClockOn) {
			repeatTime11.setTextColor(Color.WHITE);
			repeatTime12.setTextColor(Color.WHITE);
			repeatTime13.setTextColor(Color.WHITE);
			repeatTime14.setTextColor(Color.WHITE);
			repeatTime15.setTextColor(Color.WHITE);
			repeatTime16.setTextColor(Color.WHITE);
			repeatTime17.setTextColor(Color.WHITE);
			repeatLabel1.setTextColor(Color.WHITE);
			alarmTimeLabel1.setTextColor(Color.WHITE);
			alarmTime1.setTextColor(Color.WHITE);
			if (WheelClockActivity.layout1MonEnabled) {
				repeatTime11.setTextColor(Color.parseColor("#7EC6DE"));
			} else {
				repeatTime12.setTextColor(Color.WHITE);
			}
			if (WheelClockActivity.layout1TueEnabled) {
				repeatTime12.setTextColor(Color.parseColor("#7EC6DE"));
			} else {
				repeatTime12.setTextColor(Color.WHITE);
			}
			if (WheelClockActivity.layout1WedEnabled) {
				repeatTime13.setTextColor(Color.parseColor("#7EC6DE"));
			} else {
				repeatTime13.setTextColor(Color.WHITE);
			}
			if (WheelClockActivity.layout1ThursEnabled) {
				repeatTime14.setTextColor(Color.parseColor("#7EC6DE"));
			} else {
				repeatTime14.setTextColor(Color.WHITE);
			}
			if (WheelClockActivity.layout1FriEnabled) {
				repeatTime15.setTextColor(Color.parseColor("#7EC6DE"));
			} else {
				repeatTime15.setTextColor(Color.WHITE);
			}
			if (WheelClockActivity.layout1SatEnabled) {
				repeatTime16.setTextColor(Color.parseColor("#7EC6DE"));
			} else {
				repeatTime16.setTextColor(Color.WHITE);
			}
			if (WheelClockActivity.layout1SunEnabled) {
				repeatTime17.setTextColor(Color.parseColor("#7EC6DE"));
			} else {
				repeatTime17.setTextColor(Color.WHITE);
			}
		} else {
			// When a slot is off, its weekday flags are never read. A disabled alarm therefore
			// shows no highlighted days, even if some are stored.
			repeatTime11.setTextColor(Color.parseColor("#C0C0C0"));
			repeatTime12.setTextColor(Color.parseColor("#C0C0C0"));
			repeatTime13.setTextColor(Color.parseColor("#C0C0C0"));
			repeatTime14.setTextColor(Color.parseColor("#C0C0C0"));
			repeatTime15.setTextColor(Color.parseColor("#C0C0C0"));
			repeatTime16.setTextColor(Color.parseColor("#C0C0C0"));
			repeatTime17.setTextColor(Color.parseColor("#C0C0C0"));
			repeatLabel1.setTextColor(Color.parseColor("#C0C0C0"));
			alarmTimeLabel1.setTextColor(Color.parseColor("#C0C0C0"));
			alarmTime1.setTextColor(Color.parseColor("#C0C0C0"));
		}
		// Slot 2 follows the same rules as slot 1, using its own on flag and weekday flags.
		if (WheelClockActivity.layout2ClockOn) {
			repeatTime21.setTextColor(Color.WHITE);
			repeatTime22.setTextColor(Color.WHITE);
			repeatTime23.setTextColor(Color.WHITE);
			repeatTime24.setTextColor(Color.WHITE);
			repeatTime25.setTextColor(Color.WHITE);
			repeatTime26.setTextColor(Color.WHITE);
			repeatTime27.setTextColor(Color.WHITE);
			repeatLabel2.setTextColor(Color.WHITE);
			alarmTimeLabel2.setTextColor(Color.WHITE);
			alarmTime2.setTextColor(Color.WHITE);
			if (WheelClockActivity.layout2MonEnabled) {
				repeatTime21.setTextColor(Color.parseColor("#7EC6DE"));
			} else {
				repeatTime22.setTextColor(Color.WHITE);
			}
			if (WheelClockActivity.layout2TueEnabled) {
				repeatTime22.setTextColor(Color.parseColor("#7EC6DE"));
			} else {
				repeatTime22.setTextColor(Color.WHITE);
			}
			if (WheelClockActivity.layout2WedEnabled) {
				repeatTime23.setTextColor(Color.parseColor("#7EC6DE"));
			} else {
				repeatTime23.setTextColor(Color.WHITE);
			}
			if (WheelClockActivity.layout2ThursEnabled) {
				repeatTime24.setTextColor(Color.parseColor("#7EC6DE"));
			} else {
				repeatTime24.setTextColor(Color.WHITE);
			}
			if (WheelClockActivity.layout2FriEnabled) {
				repeatTime25.setTextColor(Color.parseColor("#7EC6DE"));
			} else {
				repeatTime25.setTextColor(Color.WHITE);
			}
			if (WheelClockActivity.layout2SatEnabled) {
				repeatTime26.setTextColor(Color.parseColor("#7EC6DE"));
			} else {
				repeatTime26.setTextColor(Color.WHITE);
			}
			if (WheelClockActivity.layout2SunEnabled) {
				repeatTime27.setTextColor(Color.parseColor("#7EC6DE"));
			} else {
				repeatTime27.setTextColor(Color.WHITE);
			}
		} else {
			repeatTime21.setTextColor(Color.parseColor("#C0C0C0"));
			repeatTime22.setTextColor(Color.parseColor("#C0C0C0"));
			repeatTime23.setTextColor(Color.parseColor("#C0C0C0"));
			repeatTime24.setTextColor(Color.parseColor("#C0C0C0"));
			repeatTime25.setTextColor(Color.parseColor("#C0C0C0"));
			repeatTime26.setTextColor(Color.parseColor("#C0C0C0"));
			repeatTime27.setTextColor(Color.parseColor("#C0C0C0"));
			repeatLabel2.setTextColor(Color.parseColor("#C0C0C0"));
			alarmTimeLabel2.setTextColor(Color.parseColor("#C0C0C0"));
			alarmTime2.setTextColor(Color.parseColor("#C0C0C0"));
		}
		// Slot 3 follows the same rules as slot 1, using its own on flag and weekday flags.
		if (WheelClockActivity.layout3ClockOn) {
			repeatTime31.setTextColor(Color.WHITE);
			repeatTime32.setTextColor(Color.WHITE);
			repeatTime33.setTextColor(Color.WHITE);
			repeatTime34.setTextColor(Color.WHITE);
			repeatTime35.setTextColor(Color.WHITE);
			repeatTime36.setTextColor(Color.WHITE);
			repeatTime37.setTextColor(Color.WHITE);
			repeatLabel3.setTextColor(Color.WHITE);
			alarmTimeLabel3.setTextColor(Color.WHITE);
			alarmTime3.setTextColor(Color.WHITE);
			if (WheelClockActivity.layout3MonEnabled) {
				repeatTime31.setTextColor(Color.parseColor("#7EC6DE"));
			} else {
				repeatTime32.setTextColor(Color.WHITE);
			}
			if (WheelClockActivity.layout3TueEnabled) {
				repeatTime32.setTextColor(Color.parseColor("#7EC6DE"));
			} else {
				repeatTime32.setTextColor(Color.WHITE);
			}
			if (WheelClockActivity.layout3WedEnabled) {
				repeatTime33.setTextColor(Color.parseColor("#7EC6DE"));
			} else {
				repeatTime33.setTextColor(Color.WHITE);
			}
			if (WheelClockActivity.layout3ThursEnabled) {
				repeatTime34.setTextColor(Color.parseColor("#7EC6DE"));
			} else {
				repeatTime34.setTextColor(Color.WHITE);
			}
			if (WheelClockActivity.layout3FriEnabled) {
				repeatTime35.setTextColor(Color.parseColor("#7EC6DE"));
			} else {
				repeatTime35.setTextColor(Color.WHITE);
			}
			if (WheelClockActivity.layout3SatEnabled) {
				repeatTime36.setTextColor(Color.parseColor("#7EC6DE"));
			} else {
				repeatTime36.setTextColor(Color.WHITE);
			}
			if (WheelClockActivity.layout3SunEnabled) {
				repeatTime37.setTextColor(Color.parseColor("#7EC6DE"));
			} else {
				repeatTime37.setTextColor(Color.WHITE);
			}
		} else {
			repeatTime31.setTextColor(Color.parseColor("#C0C0C0"));
			repeatTime32.setTextColor(Color.parseColor("#C0C0C0"));
			repeatTime33.setTextColor(Color.parseColor("#C0C0C0"));
			repeatTime34.setTextColor(Color.parseColor("#C0C0C0"));
			repeatTime35.setTextColor(Color.parseColor("#C0C0C0"));
			repeatTime36.setTextColor(Color.parseColor("#C0C0C0"));
			repeatTime37.setTextColor(Color.parseColor("#C0C0C0"));
			repeatLabel3.setTextColor(Color.parseColor("#C0C0C0"));
			alarmTimeLabel3.setTextColor(Color.parseColor("#C0C0C0"));
			alarmTime3.setTextColor(Color.parseColor("#C0C0C0"));
		}
	}

	// Repeat strings are binary digit strings, one bit per weekday
	void sendAlarmSettings(int hour1, int minute1, String repeat1, int hour2, int minute2, String repeat2, int hour3,
			int minute3, String repeat3) {
		// Each repeat string is parsed in base 2 and cast to byte, so only its low 8 bits are
		// sent. For example, "1010100" becomes 84. An empty string, or one with any character
		// other than 0 or 1, makes Integer.parseInt throw NumberFormatException. Hours and minutes
		// are also narrowed to byte, which holds 0–23 and 0–59 unchanged. The three on flags come
		// from the shared statics, not from the parameters.
		BleCommandSender.sendAlarm(WheelClockActivity.layout1ClockOn, (byte) hour1, (byte) minute1,
				(byte) Integer.parseInt(repeat1, 2), WheelClockActivity.layout2ClockOn,
				(byte) hour2, (byte) minute2, (byte) Integer.parseInt(repeat2, 2), WheelClockActivity.layout3ClockOn,
				(byte) hour3, (byte) minute3, (byte) Integer.parseInt(repeat3, 2),
				0);
	}

	@Override
	public void onClick(View v) {
		// Each slot row starts WheelClockActivity with the extra "layout" set to that row's id
		// name, so the editor knows which slot to change. The return icon closes this screen.
		switch (v.getId()) {
			case R.id.iv_return:
				// Nothing is sent on leaving, because sending happens only in onResume.
				finish();
				break;
			case R.id.Alarm_time_layout1: {
				Intent intent = new Intent(this, WheelClockActivity.class);
				intent.putExtra("layout", "Alarm_time_layout1");
				startActivity(intent);
				break;
			}
			case R.id.Alarm_time_layout2: {
				Intent intent = new Intent(this, WheelClockActivity.class);
				intent.putExtra("layout", "Alarm_time_layout2");
				startActivity(intent);
				break;
			}
			case R.id.Alarm_time_layout3: {
				Intent intent = new Intent(this, WheelClockActivity.class);
				intent.putExtra("layout", "Alarm_time_layout3");
				startActivity(intent);
				break;
			}
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, because initViews finds its views in it.
		setContentView(R.layout.colck);
		initViews();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Every resume resends all three alarms, including on return from the editor. Sending runs
		// before the redraw, so a bad repeat string throws before the screen updates. The stored
		// alarms are loaded first, so a fresh start does not send empty ones.
		WheelClockActivity.loadSettings(this);
		// The nine arguments are read only after loadSettings has filled the statics. Each day
		// string then goes through the base-2 parse in sendAlarmSettings.
		sendAlarmSettings(WheelClockActivity.layout1DefaultHour, WheelClockActivity.layout1DefaultMinute,
				WheelClockActivity.layout1Days, WheelClockActivity.layout2DefaultHour, WheelClockActivity.layout2DefaultMinute,
				WheelClockActivity.layout2Days, WheelClockActivity.layout3DefaultHour, WheelClockActivity.layout3DefaultMinute,
				WheelClockActivity.layout3Days);
		// Redraws from the same statics that were just sent, so the screen matches what went to
		// the device.
		refreshTextColors();
	}
}
