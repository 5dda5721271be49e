/*
 * Drives the settings screens under Robolectric. Wheel pickers shown as dialogs are turned with
 * slow synthetic drags. Each test then reads what the choice left in shared preferences, in
 * UserPreferences statics, in BandStandIn or in the next started activity. open builds an activity
 * through its whole start-up and runs pending main-thread work, so dialogs and posted updates are
 * in place before anything is checked. nextStarted takes the application's started intents one at
 * a time, oldest first. The setUp defaults and the KeepUserPreferences rule apply to every test,
 * and the tests change UserPreferences statics freely.
 */
package com.veltedor.btlinker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.veltedor.hosts.BandStandIn;
import com.veltedor.lib.bluetooth.ReceiveDeviceDataService;
import com.veltedor.util.AppUtils;
import com.veltedor.voice.VoiceAssistant;
import com.xinruizhi.btlinker.R;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Rule
	public final Screens.KeepUserPreferences keepUserPreferences = new Screens.KeepUserPreferences();

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// The defaults the launcher writes on its first start.
		AppUtils.putPrefString("defend_switch", "false", app);
		AppUtils.putPrefString("defend_bell", "1", app);
		// A model name the settings accept, so rows that refuse some models stay open unless a
		// test changes the name.
		UserPreferences.deviceName = "BTL00901";
	}

	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		ShadowLooper.idleMainLooper();
		return activity;
	}

	/** Opens the option wheel for a settings row and turns it down by the given rows. */
	private Dialog wheel(String choose, int rows) {
		// The "choose" extra selects which setting the wheel dialog offers; every picker's wheel
		// has the id wheel_month.
		open(WheelSettingsActivity.class, new Intent(app, WheelSettingsActivity.class).putExtra("choose", choose));
		Dialog dialog = ShadowDialog.getLatestDialog();
		turn(dialog.findViewById(R.id.wheel_month), rows);
		return dialog;
	}

	/** Drags a wheel slowly up by the given rows and lets it come to rest. */
	private void turn(View wheel, int rows) {
		// One row is taken as 50 dp of drag. At density 1.5 that is 75 px per row, so 4 rows make
		// a 300 px drag.
		int dy = rows * (int) (50 * app.getResources().getDisplayMetrics().density);
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 400, 0));
		// The move comes 500 ms after the press and the release a second later, so the finger has
		// little speed when it lifts. Positive rows drag up toward later rows, negative rows drag
		// down.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 10, 400 - dy, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, 10, 400 - dy, 0));
		// Ten seconds of main-looper time let any settling scroll finish before the wheel is read.
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
	}

	private Intent nextStarted() {
		// Removes and returns the oldest started intent not yet taken, or null when none is left.
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void keyFunctionChosenOnTheWheelShowsInSettingsAndIsWhatTheKeyRuns() {
		// A second launcher app is registered with the package manager so the app grid has exactly
		// one entry to tap.
		ResolveInfo other = new ResolveInfo();
		other.activityInfo = new ActivityInfo();
		other.activityInfo.packageName = "org.example.notes";
		other.activityInfo.name = "org.example.notes.NotesActivity";
		other.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
		other.activityInfo.applicationInfo.packageName = "org.example.notes";
		other.nonLocalizedLabel = "Notes";
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, other);

		// Row 4 of the key wheel is "App custom": OK stores it and opens the app grid.
		wheel("mSpeach", 4).findViewById(R.id.btn_ok).performClick();
		Intent grid = nextStarted();
		assertEquals(AppCustomActivity.class.getName(), grid.getComponent().getClassName());

		AppCustomActivity custom = open(AppCustomActivity.class, grid);
		GridView apps = (GridView) custom.findViewById(R.id.gridview);
		assertEquals(1, apps.getCount());
		// Tapping the only app stores it as the key's target and closes the grid.
		apps.performItemClick(apps.getAdapter().getView(0, null, apps), 0, 0);
		assertTrue(custom.isFinishing());

		SettingActivity settings = open(SettingActivity.class, new Intent(app, SettingActivity.class));
		assertEquals("App custom", ((TextView) settings.findViewById(R.id.tv_KeySetting)).getText().toString());

		// After a restart the key reads the stored choice and launches the chosen app.
		UserPreferences.keySettingDateEn = "";
		UserPreferences.pkg = "";
		UserPreferences.loadUserInfo();
		// The running-task list is set so that the app's own settings screen is reported on top
		// when the command is handled.
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(app, SettingActivity.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
		// Drains the intent queued by the earlier steps, so the next read is the one handleCommand
		// starts.
		nextStarted();
		new VoiceAssistant(app).handleCommand();
		assertEquals(new ComponentName("org.example.notes", "org.example.notes.NotesActivity"), nextStarted().getComponent());
	}

	@Test
	public void bellWheelPlaysTheBellAndItAndTheDefendSwitchAreStored() {
		ShadowMediaPlayer[] bell = new ShadowMediaPlayer[1];
		// Every source gets media info so the shadow player can prepare any resource. The create
		// listener keeps the shadow of the player the wheel makes.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		ShadowMediaPlayer.setCreateListener((player, shadow) -> bell[0] = shadow);
		Dialog dialog = wheel("bells", 2);
		// Turning two rows from the first bell selects row 2, resource m3, which plays while the
		// wheel rests on it.
		assertEquals(R.raw.m3, bell[0].getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, bell[0].getState());
		dialog.findViewById(R.id.btn_ok).performClick();
		// OK ends the player and stores the zero-based row "2", which settings shows as "Bell 3".
		assertEquals(ShadowMediaPlayer.State.END, bell[0].getState());
		assertEquals("2", AppUtils.getPrefString("defend_bell", app));

		SettingActivity settings = open(SettingActivity.class, new Intent(app, SettingActivity.class));
		assertEquals("Bell 3", ((TextView) settings.findViewById(R.id.tv_bells)).getText().toString());
		View defend = settings.findViewById(R.id.defend_switch);
		// Each click flips the stored string between "true" and "false".
		defend.performClick();
		assertEquals("true", AppUtils.getPrefString("defend_switch", app));
		defend.performClick();
		assertEquals("false", AppUtils.getPrefString("defend_switch", app));
	}

	@Test
	public void listedBandModelsAreRefusedTheVibrationSwitchAndTheAlarms() {
		// A model the settings refuse: neither the alarm row nor the vibration switch does
		// anything beyond showing a toast.
		UserPreferences.deviceName = "BTL00501";
		UserPreferences.vibrationSwitch = false;
		SettingActivity settings = open(SettingActivity.class, new Intent(app, SettingActivity.class));
		settings.findViewById(R.id.layout_clock).performClick();
		settings.findViewById(R.id.img_switch).performClick();
		// Null means no alarm screen was started.
		assertNull(nextStarted());
		assertFalse(UserPreferences.vibrationSwitch);
		assertEquals(app.getString(R.string.Support_equipment_list), ShadowToast.getTextOfLatestToast());

		// With no model known, the alarm row asks for a device search instead.
		UserPreferences.deviceName = "";
		settings.findViewById(R.id.layout_clock).performClick();
		assertNull(nextStarted());
		assertEquals(app.getString(R.string.Search_for_connected_devices), ShadowToast.getTextOfLatestToast());

		// An accepted model: the switch turns on and the alarm row opens Clock.
		UserPreferences.deviceName = "BTL00901";
		settings.findViewById(R.id.img_switch).performClick();
		assertTrue(UserPreferences.vibrationSwitch);
		settings.findViewById(R.id.layout_clock).performClick();
		assertEquals(Clock.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void alarmSetInTheEditorReachesTheBandAndShowsInTheList() {
		// BandStandIn is made the bound band, and the data service is started with settings as its
		// API client, so a saved alarm reaches BandStandIn.
		BandStandIn.attach();
		UserPreferences.macAddress = BandStandIn.ADDRESS;
		SettingActivity settings = open(SettingActivity.class, new Intent(app, SettingActivity.class));
		ReceiveDeviceDataService.setApiClient(settings);
		Robolectric.setupService(ReceiveDeviceDataService.class);
		ShadowLooper.idleMainLooper();
		settings.findViewById(R.id.layout_clock).performClick();
		Clock clock = open(Clock.class, nextStarted());
		clock.findViewById(R.id.Alarm_time_layout1).performClick();
		WheelClockActivity editor = open(WheelClockActivity.class, nextStarted());
		editor.findViewById(R.id.Alarm_time_layout).performClick();
		ShadowLooper.idleMainLooper();
		// Seven rows on the hour wheel and thirty on the minute wheel give 7:30 from a start of
		// 0:00.
		turn(editor.findViewById(R.id.wheel_month), 7);
		turn(editor.findViewById(R.id.wheel_year), 30);
		editor.findViewById(R.id.btn_ok).performClick();
		// Turns the alarm on and picks Monday before saving.
		editor.findViewById(R.id.Clock_switch).performClick();
		editor.findViewById(R.id.btn_Mon).performClick();
		editor.findViewById(R.id.btn_save).performClick();
		assertTrue(editor.isFinishing());

		// As after a restart: the editor's statics are empty until the list loads the stored alarms.
		WheelClockActivity.alarmTime1 = null;
		WheelClockActivity.layout1DefaultHour = 0;
		WheelClockActivity.layout1ClockOn = false;
		clock = open(Clock.class, new Intent(app, Clock.class));
		assertEquals("7:30", ((TextView) clock.findViewById(R.id.Alarm_time1)).getText().toString());
		// Alarm 1 on at 7:30 on Mondays (bit 1), the others off.
		assertArrayEquals(new int[] { 1, 7, 30, 2, 0, 0, 0, 0, 0, 0 }, BandStandIn.alarms());

		// The saved hour is where the wheel starts: turning it to 0 is a change that is stored.
		clock.findViewById(R.id.Alarm_time_layout1).performClick();
		editor = open(WheelClockActivity.class, nextStarted());
		editor.findViewById(R.id.Alarm_time_layout).performClick();
		ShadowLooper.idleMainLooper();
		// Seven rows back from the saved hour 7 land on 0; the minute wheel stays at its saved 30,
		// giving 0:30.
		turn(editor.findViewById(R.id.wheel_month), -7);
		editor.findViewById(R.id.btn_ok).performClick();
		editor.findViewById(R.id.btn_save).performClick();
		clock = open(Clock.class, new Intent(app, Clock.class));
		assertEquals("0:30", ((TextView) clock.findViewById(R.id.Alarm_time1)).getText().toString());
		assertArrayEquals(new int[] { 1, 0, 30, 2, 0, 0, 0, 0, 0, 0 }, BandStandIn.alarms());
	}

	/** The row a wheel shows between its two lines. */
	private static TextView middleRow(ViewGroup wheel) {
		// Looks for the child row whose top centres it in the wheel. For a 300 px wheel with 100
		// px rows, that is the row at top 100.
		for (int i = 0; i < wheel.getChildCount(); i++) {
			View row = wheel.getChildAt(i);
			if (row.getTop() == (wheel.getHeight() - row.getHeight()) / 2) {
				return (TextView) row;
			}
		}
		// If no row is centred, the wheel is not resting on a row.
		throw new AssertionError("no row between the lines");
	}

	@Test
	public void eachStepAndWeightPickerOpensOnItsDefaultShownInBlue() {
		Object[][] pickers = { { WheelRunningActivity.class, "70" }, { WheelJogActivity.class, "60" },
				{ WheelWalkingActivity.class, "50" }, { WheelWeightActivity.class, "50" } };
		for (Object[] picker : pickers) {
			// Each picker is opened from scratch, and its resting middle row is checked for its
			// default value and blue text.
			open((Class<? extends Activity>) picker[0], new Intent(app, (Class<?>) picker[0]));
			TextView middle = middleRow((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.wheel_month));
			assertEquals(picker[1], middle.getText().toString());
			assertEquals(Color.BLUE, middle.getCurrentTextColor());
		}
	}

	@Test
	public void theDateWheelsKeepTheDayWithinTheChosenMonthAndYear() {
		open(WheelViewDateActivity.class, new Intent(app, WheelViewDateActivity.class));
		Dialog dialog = ShadowDialog.getLatestDialog();
		View years = dialog.findViewById(R.id.wheel_year), months = dialog.findViewById(R.id.wheel_month);
		// Two hundred rows down run past the start of the year wheel, so it rests on its first
		// year; four rows on from there is 1904.
		turn(years, -200);
		turn(years, 4);
		// Twelve rows back reach January from any month.
		turn(months, -12);
		// Forty rows pass the month's end, so the day rests on 31, January's last.
		turn(dialog.findViewById(R.id.wheel_date), 40);
		assertEquals("1904-01-31", ((TextView) dialog.findViewById(R.id.sel_date)).getText().toString());
		// April has 30 days, so day 31 is pulled back to 30.
		turn(months, 3);
		assertEquals("1904-04-30", ((TextView) dialog.findViewById(R.id.sel_date)).getText().toString());
		turn(months, -2);
		// 1904 is a leap year, so February keeps 29 days; in 1905 the day drops to 28.
		assertEquals("1904-02-29", ((TextView) dialog.findViewById(R.id.sel_date)).getText().toString());
		turn(years, 1);
		assertEquals("1905-02-28", ((TextView) dialog.findViewById(R.id.sel_date)).getText().toString());
		dialog.findViewById(R.id.btn_ok).performClick();
		// OK stores the shown date as the birthday.
		assertEquals("1905-02-28", UserPreferences.birthday);
	}

	@Test
	public void targetChoiceIsTheCalorieTargetTheSportsScreenReads() {
		SettingActivity settings = open(SettingActivity.class, new Intent(app, SettingActivity.class));
		settings.findViewById(R.id.targetset).performClick();
		TargetSetActivity target = open(TargetSetActivity.class, nextStarted());
		// Row lay6 holds the 897 calorie target.
		target.findViewById(R.id.lay6).performClick();
		assertEquals("897", ((TextView) target.findViewById(R.id.kaluli_tv)).getText().toString());

		// Clearing and reloading shows the target was stored, not only held in memory.
		UserPreferences.target = "";
		UserPreferences.loadUserInfo();
		assertEquals("897", UserPreferences.target);
	}

	@Test
	public void lockScreenUnlocksOnAFullSlideOnly() {
		LockScreenActivity lock = open(LockScreenActivity.class, new Intent(app, LockScreenActivity.class));
		View slider = ShadowDialog.getLatestDialog().findViewById(R.id.sliderLayout);
		// A third of the width is not far enough to unlock the screen.
		slide(slider, slider.getWidth() / 3);
		assertFalse(lock.isFinishing());
		slide(slider, slider.getWidth());
		assertTrue(lock.isFinishing());
	}

	private static void slide(View slider, int toX) {
		// The drag runs along the slider's vertical middle from x = 5 to toX. Five seconds of
		// looper time let any snap-back or finish complete before the check.
		int y = slider.getHeight() / 2;
		long t = SystemClock.uptimeMillis();
		slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
		slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, toX, y, 0));
		slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, toX, y, 0));
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
	}
}
