/*
 * Exercises the sleep screen against BandStandIn. night fills the band's quarter-hour sleep
 * levels, and openAt builds the screen with its hour fixed. The tests read the shown durations,
 * the day label, the requests BandStandIn received and the rows stored per login in the
 * sleeplibrary table. Each test starts with a fresh BandStandIn at the default address.
 * restoreModel puts BandStandIn's model name back after tests that change it.
 */
package com.veltedor.btlinker;

import static com.veltedor.btlinker.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.veltedor.db.SportDatabaseHelper;
import com.veltedor.hosts.BandStandIn;
import com.veltedor.lib.bluetooth.BleCommandSender;
import com.xinruizhi.btlinker.R;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SleepTest {

	@Rule
	public final KeepUserPreferences keepUserPreferences = new KeepUserPreferences();

	@Before
	public void attachBand() {
		BandStandIn.attach();
		UserPreferences.macAddress = UserPreferences.defaultMacAddress;
	}

	@After
	public void restoreModel() {
		UserPreferences.deviceName = BandStandIn.NAME;
	}

	/**
	 * The sleep screen with the band linked, opened in the morning (the screen shows the night
	 * that ended today), once the band has answered for last night and the night before.
	 */
	static SleepDataActivity openInTheMorning() {
		return openAt("08");
	}

	/** The sleep screen with the band linked, opened at the hour, once the band has answered. */
	static SleepDataActivity openAt(String hour) {
		linkBand();
		ActivityController<SleepDataActivity> controller = Robolectric.buildActivity(SleepDataActivity.class).create();
		// The hour is written after create and before start and resume, so the screen comes to the
		// front with this hour instead of the real one.
		controller.get().currentHour = hour;
		controller.start().resume().visible();
		// Runs pending main-thread work so the band's answers are shown before the screen is
		// returned.
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	/** The band's night n, from 23:00 to 07:00, with its quarters from 00:00 on as given. */
	static void night(int n, int... levels) {
		BandStandIn.Night night = BandStandIn.night(n);
		night.startHour = 23;
		night.endHour = 7;
		// Clearing first leaves every quarter not given at level 0. levels[0] is the quarter from
		// 00:00, so 28 entries cover 00:00 to 07:00.
		Arrays.fill(night.levels, 0);
		System.arraycopy(levels, 0, night.levels, 0, levels.length);
	}

	@Test
	public void lastNightsQuartersShowAsTheirDurationsAndTotalAndAreStored() {
		// 00:00 to 07:00: 2 quarters of level 3, 6 of level 2, 10 of level 1, then 10 of level 0;
		// the night before ends with 4 quarters of level 0 from 23:00.
		night(0, 3, 3, 2, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1);
		SleepDataActivity screen = openInTheMorning();
		// 2 quarters of level 3 make 30 mins, 6 of level 2 make 1 h 30 and 10 of level 1 make 2 h
		// 30. The 10 of level 0 plus the 4 before midnight make 14 quarters, 3 h 30, for a total
		// of 30 quarters, 7 h 30.
		assertEquals("30 mins", text(screen, R.id.activity_sleep_time));
		assertEquals("1 hours 30 mins", text(screen, R.id.Conscious_sleep_time));
		assertEquals("2 hours 30 mins", text(screen, R.id.Simple_sleep_time));
		assertEquals("3 hours 30 mins", text(screen, R.id.Deep_sleep_time));
		assertEquals("Total sleep: 7 hours 30 mins\n" + screen.getString(R.string.quality_of_sleep_100),
				text(screen, R.id.total_time));
		// Dates are kept oldest first: yesterday, then today.
		assertEquals(Arrays.asList(UserPreferences.getDaysAgoDate(1), UserPreferences.getDaysAgoDate(0)),
				SleepDataActivity.dates);

		// The switch swaps the line view for the detailed point view.
		screen.findViewById(R.id.switch_sleep).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.point_detailed_morning).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.line_detailed).getVisibility());
	}

	/** The logins that hold a stored night for the date, in order. */
	static String owners(String date) {
		// Opens the app's sleep database by name and lists the usernames that have a row for the
		// date, sorted and space-separated. With no rows the result is "".
		SQLiteDatabase db = new SportDatabaseHelper(RuntimeEnvironment.getApplication(), "xrz-btlinker-library")
				.getReadableDatabase();
		Cursor c = db.rawQuery("select username from sleeplibrary where date=? order by username", new String[] { date });
		StringBuilder owners = new StringBuilder();
		while (c.moveToNext()) {
			owners.append(c.getString(0)).append(' ');
		}
		c.close();
		db.close();
		return owners.toString().trim();
	}

	@Test
	public void aSecondLoginsNightsLeaveTheFirstLoginsNights() {
		// Two logins open the screen in turn; each one's nights are stored without replacing the
		// other's.
		UserPreferences.loginName = "ann";
		openInTheMorning();
		UserPreferences.loginName = "bob";
		openInTheMorning();
		assertEquals("ann bob", owners(UserPreferences.getDaysAgoDate(0)));
		assertEquals("ann bob", owners(UserPreferences.getDaysAgoDate(1)));
	}

	@Test
	public void aScreenOpenedBeforeABandWasBoundGetsLastNightOnceOneIs() {
		ActivityController<SleepDataActivity> controller = Robolectric.buildActivity(SleepDataActivity.class).setup();
		// The total the screen shows with no band bound, kept to compare against after binding.
		String unknown = text(controller.get(), R.id.total_time);
		// The band is bound on the scan screen meanwhile; the screen comes back to the front.
		linkBand();
		// needRebind is set before the pause and resume, the state in which the screen returns to
		// the front.
		BleCommandSender.needRebind = true;
		controller.pause().resume();
		idle();
		assertEquals(UserPreferences.loginName, owners(UserPreferences.getDaysAgoDate(0)));
		assertNotEquals(unknown, text(controller.get(), R.id.total_time));
	}

	static void swipeLeft(View view) {
		// A swipe from x = 600 to 100 at a fixed height, with every event sharing down time 0.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 600, 300, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 400, 300, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, 100, 300, 0));
	}

	@Test
	public void previousAtTheOldestNightFetchesTheOneBefore() {
		UserPreferences.deviceName = "BTL00901";
		night(2, 0, 0, 1, 1);
		SleepDataActivity screen = openInTheMorning();
		// Swiping left moves the view back to yesterday's night.
		swipeLeft(screen.findViewById(R.id.relative));
		assertEquals(UserPreferences.getDaysAgoDate(1), text(screen, R.id.day));

		screen.findViewById(R.id.pre).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// The request is the frame two from the end of what BandStandIn received: byte 2 must be
		// 0xC3 and byte 5 the night index 2.
		List<byte[]> frames = BandStandIn.framesReceived();
		byte[] asked = frames.get(frames.size() - 2);
		assertEquals((byte) 0xC3, asked[2]);
		assertEquals(2, asked[5]);
		assertEquals(UserPreferences.getDaysAgoDate(2), text(screen, R.id.day));
		// The fetched night joins the two already loaded, making three dates.
		assertEquals(3, SleepDataActivity.dates.size());
	}

	@Test
	public void afterEightPmEachEarlierNightShowsTheDurationsTheBandSentForIt() {
		UserPreferences.deviceName = "BTL00901";
		night(0, 3, 3, 2, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1);
		// night with no levels clears night 2, so every quarter of it is level 0.
		night(2);
		// Opened at 21:00; the first pre already shows the durations given for night 0.
		SleepDataActivity screen = openAt("21");
		screen.findViewById(R.id.pre).performClick();
		assertEquals("30 mins", text(screen, R.id.activity_sleep_time));
		assertEquals("3 hours 30 mins", text(screen, R.id.Deep_sleep_time));
		// The night before last from the band, then a pull that asks again for the last two nights.
		screen.findViewById(R.id.pre).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		pullUp(screen.refreshView);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		screen.findViewById(R.id.pre).performClick();
		// The label joins the earlier date with the later date's characters from index 8 on.
		assertEquals(UserPreferences.getDaysAgoDate(1) + "~" + UserPreferences.getDaysAgoDate(0).substring(8),
				text(screen, R.id.day));
		assertEquals("30 mins", text(screen, R.id.activity_sleep_time));
		assertEquals("3 hours 30 mins", text(screen, R.id.Deep_sleep_time));
	}

	@Test
	public void aTapOnTheTotalOpensTheTipForTheNightsQualityAndATapClosesIt() {
		int[] light = new int[28];
		// Quarters 2 to 27 are level 1, and quarters 0 and 1 stay level 0.
		Arrays.fill(light, 2, 28, 1);
		night(0, light);
		SleepDataActivity screen = openInTheMorning();
		screen.findViewById(R.id.total_time).performClick();
		Intent opened = shadowOf(screen).getNextStartedActivity();
		// Other screens may already be queued, so intents are taken until the SleepTips one comes
		// up.
		while (!SleepTips.class.getName().equals(opened.getComponent().getClassName())) {
			opened = shadowOf(screen).getNextStartedActivity();
		}
		SleepTips tips = Robolectric.buildActivity(SleepTips.class, opened).setup().get();
		// An hour and a half of level 0 (23:00 to 00:30): quality 55.
		assertEquals(tips.getString(R.string.quality_of_sleep_tips_55), text(tips, R.id.tv_sleep_state));
		tips.findViewById(R.id.tv_sleep_state).performClick();
		assertTrue(tips.isFinishing());
	}

	@Test
	public void theTimeSyncScreenLeadsToTheProfile() {
		SyncTime screen = Robolectric.buildActivity(SyncTime.class).setup().get();
		// OK opens the profile screen and closes the sync screen.
		screen.findViewById(R.id.btn_exit_ok).performClick();
		assertEquals(UserInfoActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void withNoBandBoundTheSleepScreenOpensTheRetryPage() {
		// With only the default address set, the sleep screen starts Band instead of loading
		// nights.
		SleepDataActivity screen = Robolectric.buildActivity(SleepDataActivity.class).setup().get();
		assertEquals(Band.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theQualityLevelsMeetAtTheirBounds() {
		SleepDataActivity screen = Robolectric.buildActivity(SleepDataActivity.class).setup().get();
		// Each minute count pairs with its expected level: 89 and 90 straddle levels 1 and 2, 119
		// and 120 levels 2 and 3, and 149 and 150 levels 3 and 4.
		int[] minutes = { 89, 90, 119, 120, 149, 150 };
		int[] levels = { 1, 2, 2, 3, 3, 4 };
		for (int i = 0; i < minutes.length; i++) {
			screen.sleepQualityOf(minutes[i]);
			assertEquals(levels[i], screen.qualityLevel);
		}
	}
}
