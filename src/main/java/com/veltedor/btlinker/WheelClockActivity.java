/*
 * Edits one of three stored alarms, chosen by the "layout" intent extra, with hour and minute
 * wheels, an on/off switch and seven day buttons. State for all three alarms sits in public static
 * fields that loadSettings fills from the "BTLinkerClockInfo" preferences and saveSettings writes
 * back in full. Because every save writes all three slots, the statics must be loaded before any
 * save, or stale values would replace stored ones. onCreate finds views and sets listeners,
 * populateWheels loads settings and fills both wheels, and onResume calls refreshViews to paint
 * text and backgrounds from fresh state. setHour and setMinute store the chosen slot's time and
 * save at once when the value changes.
 */
package com.veltedor.btlinker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xinruizhi.btlinker.R;
import com.veltedor.wheel.OnEndFlingListener;
import com.veltedor.wheel.WheelView;

import java.util.ArrayList;

/**
 * 闹钟滚轮控件
 * 
 */
public class WheelClockActivity extends Activity {

	/** 闹钟星期按钮 true:选择     false:未选择 */
	public static boolean layout3MonEnabled, layout3TueEnabled, layout3WedEnabled, layout3ThursEnabled, layout3FriEnabled, layout3SatEnabled, layout3SunEnabled ;
	/** 闹钟开关按钮   true:打开  false：关闭 */
	public static boolean layout1ClockOn,layout2ClockOn, layout3ClockOn;
	/** 闹钟时间文字 */
	public static String  alarmTime1, alarmTime2, alarmTime3;
	/** 闹钟滚轮时间 */
	public static int layout1DefaultHour, layout1DefaultMinute,layout2DefaultHour, layout2DefaultMinute,layout3DefaultHour, layout3DefaultMinute;
	/** 闹钟星期按钮 true:选择     false:未选择 */
	public static boolean layout1MonEnabled, layout1TueEnabled, layout1WedEnabled,layout1ThursEnabled, layout1FriEnabled, layout1SatEnabled, layout1SunEnabled ;
	/** 闹钟星期按钮 true:选择     false:未选择 */
	public static boolean layout2MonEnabled, layout2TueEnabled, layout2WedEnabled,layout2ThursEnabled, layout2FriEnabled, layout2SatEnabled, layout2SunEnabled ;
	/** 闹钟重复模式  */
	public static String	 layout1Days = "00000000",layout2Days = "00000000", layout3Days = "00000000";

	RelativeLayout wheelClockLayout;
	TextView alarmTimeView;
	/**
	 * Expected to be "Alarm_time_layout1", "Alarm_time_layout2" or "Alarm_time_layout3"; any other
	 * value matches no branch, so no slot is read or written, and a null value throws at the first
	 * equals call.
	 */
	String layoutName;
	TextView clockSwitchView;
	private Button saveButton;
	Button monButton,tueButton, wedButton, thursButton, friButton, satButton, sunButton;
	private RelativeLayout alarmTimeLayout;
	private ImageView returnIcon;

	/**
	 * These lists are only appended to, never cleared, so populateWheels must run once per
	 * activity or each wheel would hold duplicate items.
	 */
	ArrayList hourItems = new ArrayList();
	ArrayList minuteItems = new ArrayList();
	
	TextView timeText = null;
	WheelView hourWheel = null;
	WheelView minuteWheel = null;
	
	/**
	 * Both start at the slot's saved time once populateWheels has read it, so a wheel stop on any
	 * other value, 0 included, counts as a change.
	 */
	int minuteValue = 0,hourValue = 0;
	String selectedTime;
	
	private Button okButton ;
	private Button cancelButton ;
	/**
	 * Kept as a field so onBackPressed can dismiss the dialog that onCreate shows.
	 */
	Dialog dialog;
	
	
	//刷新界面
	final void refreshViews() {
		// Reloading first means values saved by any other path since the last load are the ones
		// displayed.
		loadSettings(this);
		
		//设置整个时间文字显示
		if (layoutName.equals("Alarm_time_layout1")) {
			// Shows the stored time text for the slot; on a fresh install loadSettings gives an
			// empty string here.
			alarmTimeView.setText (alarmTime1);
		}else if(layoutName.equals("Alarm_time_layout2")){
			alarmTimeView.setText (alarmTime2);
		}else if(layoutName.equals("Alarm_time_layout3")){
			alarmTimeView.setText (alarmTime3);
		}
		
		//设置按钮效果
		if (layoutName.equals("Alarm_time_layout1")) {
			
			// The switch background mirrors the slot's on/off flag; the other two slots below
			// repeat the same pattern with their own flags.
			if (layout1ClockOn ) {
				clockSwitchView.setBackgroundResource (R.drawable.clock_on_right);
			}else {
				clockSwitchView.setBackgroundResource (R.drawable.clock_off_left);
			}
			
			
			// Each day button gets the pressed background when its flag is set and the normal one
			// otherwise, so every button is repainted on each refresh.
			if (layout1MonEnabled) {
				monButton.setBackgroundResource (R.drawable.clock_btn_press);
			}
			else {
				monButton.setBackgroundResource (R.drawable.clock_btn_normal);
			}
			if (layout1TueEnabled) {
				tueButton.setBackgroundResource (R.drawable.clock_btn_press);
			}
			else {
				tueButton.setBackgroundResource (R.drawable.clock_btn_normal);
			}
			if (layout1WedEnabled) {
				wedButton.setBackgroundResource (R.drawable.clock_btn_press);
			}
			else {
				wedButton.setBackgroundResource (R.drawable.clock_btn_normal);
			}
			if (layout1ThursEnabled) {
				thursButton.setBackgroundResource (R.drawable.clock_btn_press);
			}
			else {
				thursButton.setBackgroundResource (R.drawable.clock_btn_normal);
			}
			if (layout1FriEnabled) {
				friButton.setBackgroundResource (R.drawable.clock_btn_press);
			}
			else {
				friButton.setBackgroundResource (R.drawable.clock_btn_normal);
			}
			if (layout1SatEnabled) {
				satButton.setBackgroundResource (R.drawable.clock_btn_press);
			}
			else {
				satButton.setBackgroundResource (R.drawable.clock_btn_normal);
			}
			if (layout1SunEnabled) {
				sunButton.setBackgroundResource (R.drawable.clock_btn_press);
			}
			else {
				sunButton.setBackgroundResource (R.drawable.clock_btn_normal);
			}
			
			
		}else if(layoutName.equals("Alarm_time_layout2")){
			
			if (layout2ClockOn ) {
				clockSwitchView.setBackgroundResource (R.drawable.clock_on_right);
			}else {
				clockSwitchView.setBackgroundResource (R.drawable.clock_off_left);
			}
			
			if (layout2MonEnabled) {
				monButton.setBackgroundResource (R.drawable.clock_btn_press);
			}
			else {
				monButton.setBackgroundResource (R.drawable.clock_btn_normal);
			}
			if (layout2TueEnabled) {
				tueButton.setBackgroundResource (R.drawable.clock_btn_press);
			}
			else {
				tueButton.setBackgroundResource (R.drawable.clock_btn_normal);
			}
			if (layout2WedEnabled) {
				wedButton.setBackgroundResource (R.drawable.clock_btn_press);
			}
			else {
				wedButton.setBackgroundResource (R.drawable.clock_btn_normal);
			}
			if (layout2ThursEnabled) {
				thursButton.setBackgroundResource (R.drawable.clock_btn_press);
			}
			else {
				thursButton.setBackgroundResource (R.drawable.clock_btn_normal);
			}
			if (layout2FriEnabled) {
				friButton.setBackgroundResource (R.drawable.clock_btn_press);
			}
			else {
				friButton.setBackgroundResource (R.drawable.clock_btn_normal);
			}
			if (layout2SatEnabled) {
				satButton.setBackgroundResource (R.drawable.clock_btn_press);
			}
			else {
				satButton.setBackgroundResource (R.drawable.clock_btn_normal);
			}
			if (layout2SunEnabled) {
				sunButton.setBackgroundResource (R.drawable.clock_btn_press);
			}
			else {
				sunButton.setBackgroundResource (R.drawable.clock_btn_normal);
			}
			
		}else if(layoutName.equals("Alarm_time_layout3")){
			
			if (layout3ClockOn ){
				clockSwitchView.setBackgroundResource (R.drawable.clock_on_right);
			}else {
				clockSwitchView.setBackgroundResource (R.drawable.clock_off_left);
			}
			
			if (layout3MonEnabled) {
				monButton.setBackgroundResource (R.drawable.clock_btn_press);
			}
			else {
				monButton.setBackgroundResource (R.drawable.clock_btn_normal);
			}
			if (layout3TueEnabled) {
				tueButton.setBackgroundResource (R.drawable.clock_btn_press);
			}
			else {
				tueButton.setBackgroundResource (R.drawable.clock_btn_normal);
			}
			if (layout3WedEnabled) {
				wedButton.setBackgroundResource (R.drawable.clock_btn_press);
			}
			else {
				wedButton.setBackgroundResource (R.drawable.clock_btn_normal);
			}
			if (layout3ThursEnabled) {
				thursButton.setBackgroundResource (R.drawable.clock_btn_press);
			}
			else {
				thursButton.setBackgroundResource (R.drawable.clock_btn_normal);
			}
			if (layout3FriEnabled) {
				friButton.setBackgroundResource (R.drawable.clock_btn_press);
			}
			else {
				friButton.setBackgroundResource (R.drawable.clock_btn_normal);
			}
			if (layout3SatEnabled) {
				satButton.setBackgroundResource (R.drawable.clock_btn_press);
			}
			else {
				satButton.setBackgroundResource (R.drawable.clock_btn_normal);
			}
			if (layout3SunEnabled) {
				sunButton.setBackgroundResource (R.drawable.clock_btn_press);
			}
			else {
				sunButton.setBackgroundResource (R.drawable.clock_btn_normal);
			}
			
		}
		
		
	}
	
	
	final void setHour(int num) {
		// Comparing against hourValue makes a wheel stop on the current hour, for example 7 then 7
		// again, a no-op with no preferences write.
		if (num != hourValue) {
			hourValue = num;
			
			if( layoutName.equals("Alarm_time_layout1")){
				// Only the selected slot's hour changes; the other slots keep whatever
				// loadSettings last put in the statics.
				layout1DefaultHour = num;
			}else if( layoutName.equals("Alarm_time_layout2")){
				layout2DefaultHour = num;
			}else if( layoutName.equals("Alarm_time_layout3")){
				layout3DefaultHour = num;
			}
			
			// Saves all three slots, not just this one, from the current static fields.
			saveSettings();
		}
	}
	
	final void setMinute(int num) {
		
		// Same rule as setHour: only a different minute is stored and saved.
		if(num != minuteValue){
			minuteValue = num;
			
			if( layoutName.equals("Alarm_time_layout1")){
				layout1DefaultMinute = num;
			}else if( layoutName.equals("Alarm_time_layout2")){
				layout2DefaultMinute = num;
			}else if( layoutName.equals("Alarm_time_layout3")){
				layout3DefaultMinute = num;
			}
			
			saveSettings();
		}
	}
	
	
	final String getTimeText(){
		
		// Hour is unpadded and minute is two digits, so hour 7 and minute 5 give "7:05" and hour 0
		// and minute 0 give "0:00".
		return  String.format("%d:%02d", Integer.valueOf(hourValue), Integer.valueOf(minuteValue));
	}
	
	
	private void populateWheels() {
		// Loads the statics so the wheel positions below use the stored times rather than
		// leftovers from another instance.
		loadSettings(this);
		
		Log.i("devlog", "1最后选择小时：" + layout1DefaultHour);
		Log.i("devlog", "1最后选择分钟：" + layout1DefaultMinute);
		Log.i("devlog", "2最后选择小时：" + layout2DefaultHour);
		Log.i("devlog", "2最后选择分钟：" + layout2DefaultMinute);
		Log.i("devlog", "3最后选择小时：" + layout3DefaultHour);
		Log.i("devlog", "3最后选择分钟：" + layout3DefaultMinute);
		
		//弹出闹钟1滚轮显示
		if(layoutName.equals("Alarm_time_layout1")){
			
			// Builds 24 hour items, 0 to 23, flagging the one equal to the saved hour; the minute
			// loop builds 60 items, 0 to 59.
			for (int i = 0; i < 24; i++) {
				hourItems.add(new ClockItem(this, i, i, i ==  layout1DefaultHour ));
			}
			for (int i = 0; i < 60; i++) {
				minuteItems.add(new ClockItem(this, i, i, i ==  layout1DefaultMinute ));
			}

			// Item values equal their positions, so selecting position 7 selects hour 7 and
			// position 30 selects minute 30.
			hourWheel.setSelection(layout1DefaultHour);
			minuteWheel.setSelection(layout1DefaultMinute);
			

		//弹出闹钟2滚轮显示
		}else if(layoutName.equals("Alarm_time_layout2")){
			
			for (int i = 0; i < 24; i++) {
				hourItems.add(new ClockItem(this, i, i, i == 8));
			}
			for (int i = 0; i < 60; i++) {
				minuteItems.add(new ClockItem(this, i, i, i == 8));
			}

			
			hourWheel.setSelection(layout2DefaultHour);
			minuteWheel.setSelection(layout2DefaultMinute);
			
			
		//弹出闹钟3滚轮显示
		}else if(layoutName.equals("Alarm_time_layout3")){
			
			for (int i = 0; i < 24; i++) {
				hourItems.add(new ClockItem(this, i, i, i ==  layout3DefaultHour ));
			}
			for (int i = 0; i < 60; i++) {
				minuteItems.add(new ClockItem(this, i, i, i ==  layout3DefaultMinute ));
			}

			
			
			hourWheel.setSelection(layout3DefaultHour);
			minuteWheel.setSelection(layout3DefaultMinute);
			
		}
	

		((ClockAdapter) hourWheel.getAdapter()).setItems(hourItems);
		((ClockAdapter) minuteWheel.getAdapter()).setItems(minuteItems);
		// Reading the positions back gives the starting hour and minute; since positions equal
		// values, position 7 gives hourValue 7.
		hourValue = hourWheel.getSelectedItemPosition();
		minuteValue = minuteWheel.getSelectedItemPosition();
	}

	/**
	 * Builds an eight-character mask: a leading "0", then Sat, Fri, Thu, Wed, Tue, Mon, Sun, each
	 * "1" when set; only Mon and Sun set gives "00000011".
	 */
	static String buildDayMask(boolean mon, boolean tue, boolean wed, boolean thrus, boolean fri, boolean sat, boolean sun) {
		// The result also goes into the shared static dayMask, so each call overwrites what the
		// previous call left there.
		dayMask = "0"
				+ (sat ? "1" : "0") + (fri ? "1" : "0") + (thrus ? "1" : "0") + (wed ? "1" : "0") + (tue ? "1" : "0") + (mon ? "1" : "0")	+ (sun ? "1" : "0");
		return dayMask;
	}
	private static String dayMask = "00000000";

	
	@Override
	public void onBackPressed() {
		// The dialog is dismissed before finish so its window is not still attached when the
		// activity goes away.
		dialog.dismiss();
		System.out.println("监听到按返回键。。。。。。。。。。");
		finish();
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Wheels, buttons and time text come from the activity's own layout; the dialog gets no
		// content view of its own.
		setContentView(R.layout.wheel_clock);
		
		dialog = new Dialog(WheelClockActivity.this, R.style.MyDialogStyleBottom);
		// The dialog is shown first, and the width set below is written back to its window
		// afterwards.
		dialog.show();

		// 拉伸
		dialog.setCanceledOnTouchOutside(true); // Sets whether this dialog is
												// canceled when touched outside
												// the window's bounds. If
												// setting to true, the dialog
												// is set to be cancelable if
												// not already set.

		// 设置window属性x
		WindowManager manager = getWindowManager();

		Display display = manager.getDefaultDisplay();
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		// Makes the dialog window as wide as the default display in pixels.
		p.width = display.getWidth(); // 宽度为屏幕宽度

		dialog.getWindow().setAttributes(p);

		timeText = (TextView) findViewById(R.id.sel_date);
		hourWheel = (WheelView) findViewById(R.id.wheel_month);
		minuteWheel = (WheelView) findViewById(R.id.wheel_year);

		hourWheel.setOnEndFlingListener(flingListener);
		hourWheel.setSoundEffectsEnabled(true);
		minuteWheel.setOnEndFlingListener(flingListener);
		minuteWheel.setSoundEffectsEnabled(true);

		// Each wheel gets its own ClockAdapter, which populateWheels later casts and fills.
		hourWheel.setAdapter(new ClockAdapter(WheelClockActivity.this, this));
		minuteWheel.setAdapter(new ClockAdapter(WheelClockActivity.this, this));

		
		
		//接收是显示哪一个闹钟的Activity
		Intent fromIntent = getIntent();
		// Read before populateWheels and onResume, both of which branch on it; a missing extra
		// leaves it null.
		layoutName = fromIntent.getStringExtra("layout");
		Log.i("devlog", "from ===" + layoutName);
		
		alarmTimeView = (TextView) findViewById(R.id.Alarm_time);
		wheelClockLayout = (RelativeLayout) findViewById(R.id.wheel_clock_layout);
		alarmTimeLayout = (RelativeLayout) findViewById(R.id.Alarm_time_layout);
		returnIcon = (ImageView) findViewById(R.id.iv_return);
		saveButton = (Button) findViewById(R.id.btn_save);
		monButton = (Button) findViewById(R.id.btn_Mon);
		tueButton = (Button) findViewById(R.id.btn_Tue);
		wedButton = (Button) findViewById(R.id.btn_Wed);
		thursButton = (Button) findViewById(R.id.btn_Thurs);
		friButton = (Button) findViewById(R.id.btn_Fri);
		satButton = (Button) findViewById(R.id.btn_Sat);
		sunButton = (Button) findViewById(R.id.btn_Sun);
		clockSwitchView =  (TextView) findViewById(R.id.Clock_switch);
		
		
		// Each button's listener receives this activity, so the listeners can reach its fields and
		// methods.
		clockSwitchView.setOnClickListener(new AlarmSwitchToggleListener(this));
		monButton.setOnClickListener(new AlarmMondayToggleListener(this));
		tueButton.setOnClickListener(new AlarmReplacedTuesdayToggleListener(this));
		// setOnClickListener keeps only the last listener, so this call replaces the one set just
		// above on the same button.
		tueButton.setOnClickListener(new AlarmTuesdayToggleListener(this));
		wedButton.setOnClickListener(new AlarmWednesdayToggleListener(this));
		thursButton.setOnClickListener(new AlarmThursdayToggleListener(this));
		friButton.setOnClickListener(new AlarmFridayToggleListener(this));
		satButton.setOnClickListener(new AlarmSaturdayToggleListener(this));
		sunButton.setOnClickListener(new AlarmSundayToggleListener(this));
		saveButton.setOnClickListener(new AlarmSaveClickListener(this));
		returnIcon.setOnClickListener(new DialogDismissClickListener(this));
		
		// Must come after the adapters are set and layoutName is read, since it casts the adapters
		// and picks the slot by name.
		populateWheels();
		
		alarmTimeLayout.setOnClickListener(new ShowPanelClickListener(this));
		okButton = (Button) findViewById(R.id.btn_ok);
		// The ok and cancel buttons are wired only after the wheels are filled.
		okButton.setOnClickListener(new ConfirmPanelClickListener(this));
		cancelButton = (Button) findViewById(R.id.btn_cencel);
		cancelButton.setOnClickListener(new HidePanelClickListener(this));
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// onResume runs after onCreate and each time the activity comes back, so the views are
		// repainted from stored settings every time.
		refreshViews();
	}

	    //将界面的控件的是否选择闹钟开关键的状态保存
		public void saveSettings() {
			// Uses the same private preferences file name and key strings as loadSettings; a
			// changed key here would no longer match on load.
			SharedPreferences mPerferences = getSharedPreferences("BTLinkerClockInfo", Context.MODE_PRIVATE);
			SharedPreferences.Editor mEditor = mPerferences.edit();
			//闹钟1
			mEditor.putBoolean("layout1_Mon", layout1MonEnabled);
			mEditor.putBoolean("layout1_Tue", layout1TueEnabled);
			mEditor.putBoolean("layout1_Wed", layout1WedEnabled);
			mEditor.putBoolean("layout1_Thurs", layout1ThursEnabled);
			mEditor.putBoolean("layout1_Fri", layout1FriEnabled);
			mEditor.putBoolean("layout1_Sat", layout1SatEnabled);
			mEditor.putBoolean("layout1_Sun", layout1SunEnabled);
			//闹钟2
			mEditor.putBoolean("layout2_Mon", layout2MonEnabled);
			mEditor.putBoolean("layout2_Tue", layout2TueEnabled);
			mEditor.putBoolean("layout2_Wed", layout2WedEnabled);
			mEditor.putBoolean("layout2_Thurs", layout2ThursEnabled);
			mEditor.putBoolean("layout2_Fri", layout2FriEnabled);
			mEditor.putBoolean("layout2_Sat", layout2SatEnabled);
			mEditor.putBoolean("layout2_Sun", layout2SunEnabled);
			//闹钟3
			mEditor.putBoolean("layout3_Mon", layout3MonEnabled);
			mEditor.putBoolean("layout3_Tue", layout3TueEnabled);
			mEditor.putBoolean("layout3_Wed", layout3WedEnabled);
			mEditor.putBoolean("layout3_Thurs", layout3ThursEnabled);
			mEditor.putBoolean("layout3_Fri", layout3FriEnabled);
			mEditor.putBoolean("layout3_Sat", layout3SatEnabled);
			mEditor.putBoolean("layout3_Sun", layout3SunEnabled);
			
			//闹钟1开关
	    	mEditor.putBoolean("layout1_Clock_switch", layout1ClockOn);
	    	//闹钟2开关
	    	mEditor.putBoolean("layout2_Clock_switch", layout2ClockOn);
	    	//闹钟3开关
	    	mEditor.putBoolean("layout3_Clock_switch", layout3ClockOn);
					
			//闹钟开关文字显示时间
			mEditor.putString("sAlarm_time1", alarmTime1);
			mEditor.putString("sAlarm_time2", alarmTime2);
			mEditor.putString("sAlarm_time3", alarmTime3);
			//滚轮时间显示
			mEditor.putInt("layout1_defaultHourItem", layout1DefaultHour);
			mEditor.putInt("layout1_defaultMinuteItem", layout1DefaultMinute);
			mEditor.putInt("layout2_defaultHourItem", layout2DefaultHour);
			mEditor.putInt("layout2_defaultMinuteItem", layout2DefaultMinute);
			mEditor.putInt("layout3_defaultHourItem", layout3DefaultHour);
			mEditor.putInt("layout3_defaultMinuteItem", layout3DefaultMinute);
			
			// commit writes synchronously before returning, so a loadSettings right after sees
			// these values.
			mEditor.commit();
		}
	
		//读取保存的控件的是否选择闹钟开关键的状态
		public static void loadSettings(Context context){
			
			// Static and given a Context so it can fill the shared fields without an activity
			// instance.
			SharedPreferences mPerferences = context.getSharedPreferences("BTLinkerClockInfo", Context.MODE_PRIVATE);
			//闹钟1
			layout1MonEnabled = mPerferences.getBoolean("layout1_Mon", false);
			layout1TueEnabled = mPerferences.getBoolean("layout1_Tue", false);
			layout1WedEnabled = mPerferences.getBoolean("layout1_Wed", false);
			layout1ThursEnabled = mPerferences.getBoolean("layout1_Thurs", false);
			layout1FriEnabled = mPerferences.getBoolean("layout1_Fri", false);
			layout1SatEnabled = mPerferences.getBoolean("layout1_Sat", false);
			layout1SunEnabled = mPerferences.getBoolean("layout1_Sun", false);
			//获得7天重复的模式
			layout1Days = buildDayMask(layout1MonEnabled, layout1TueEnabled, layout1WedEnabled, layout1ThursEnabled, layout1FriEnabled, layout1SatEnabled, layout1SunEnabled);
			//闹钟2
			layout2MonEnabled = mPerferences.getBoolean("layout2_Mon", false);
			layout2TueEnabled = mPerferences.getBoolean("layout2_Tue", false);
			layout2WedEnabled = mPerferences.getBoolean("layout2_Wed", false);
			layout2ThursEnabled = mPerferences.getBoolean("layout2_Thurs", false);
			layout2FriEnabled = mPerferences.getBoolean("layout2_Fri", false);
			layout2SatEnabled = mPerferences.getBoolean("layout2_Sat", false);
			layout2SunEnabled = mPerferences.getBoolean("layout2_Sun", false);
			//获得7天重复的模式
			layout2Days = buildDayMask(layout2MonEnabled, layout2TueEnabled, layout2WedEnabled, layout2ThursEnabled, layout2FriEnabled, layout2SatEnabled, layout2SunEnabled);
			//闹钟3
			layout3MonEnabled = mPerferences.getBoolean("layout3_Mon", false);
			layout3TueEnabled = mPerferences.getBoolean("layout3_Tue", false);
			layout3WedEnabled = mPerferences.getBoolean("layout3_Wed", false);
			layout3ThursEnabled = mPerferences.getBoolean("layout3_Thurs", false);
			layout3FriEnabled = mPerferences.getBoolean("layout3_Fri", false);
			layout3SatEnabled = mPerferences.getBoolean("layout3_Sat", false);
			layout3SunEnabled = mPerferences.getBoolean("layout3_Sun", false);
			//获得7天重复的模式
			layout3Days = buildDayMask(layout3MonEnabled, layout3TueEnabled, layout3WedEnabled, layout3ThursEnabled, layout3FriEnabled, layout3SatEnabled, layout3SunEnabled);
			
			//闹钟1开关
	    	layout1ClockOn = mPerferences.getBoolean("layout1_Clock_switch", false );
	    	//闹钟2开关
	    	layout2ClockOn = mPerferences.getBoolean("layout2_Clock_switch", false);
	    	//闹钟3开关
	    	layout3ClockOn = mPerferences.getBoolean("layout3_Clock_switch", false);
			//滚轮时间显示
			layout1DefaultHour = mPerferences.getInt("layout1_defaultHourItem", 0);
			layout1DefaultMinute = mPerferences.getInt("layout1_defaultMinuteItem", 0);
			layout2DefaultHour = mPerferences.getInt("layout2_defaultHourItem", 0);
			layout2DefaultMinute = mPerferences.getInt("layout2_defaultMinuteItem", 0);
			layout3DefaultHour = mPerferences.getInt("layout3_defaultHourItem", 0);
			layout3DefaultMinute = mPerferences.getInt("layout3_defaultMinuteItem", 0);
			//闹钟开关文字显示时间
	    	alarmTime1 = mPerferences.getString("sAlarm_time1", "");
	    	alarmTime2 = mPerferences.getString("sAlarm_time2", "");
	    	alarmTime3 = mPerferences.getString("sAlarm_time3", "");
		}
		
			
	

	/**
	 * Although it is declared last, this initializer runs when the object is built, before
	 * onCreate, so both wheels receive a non-null listener.
	 */
	private OnEndFlingListener flingListener = new ClockWheelListener(this);
	
}
