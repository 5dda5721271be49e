package com.veltedor.btlinker;

import static com.veltedor.btlinker.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.veltedor.db.SportDatabaseHelper;
import com.veltedor.hosts.BandStandIn;
import com.xinruizhi.btlinker.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SportsTest {

	@Rule
	public final KeepUserPreferences keepUserPreferences = new KeepUserPreferences();

	@Before
	public void attachBand() {
		// Must run first: it resets the band's days and sensors and the app's static BLE state, so
		// nothing from an earlier test carries over.
		BandStandIn.attach();
		UserPreferences.macAddress = UserPreferences.defaultMacAddress;
		// Binds the app to the band by its advertised name. Tests that set another deviceName
		// afterwards see the band under a name that differs from the bound one.
		UserPreferences.deviceName = BandStandIn.NAME;
		// Daily target in kcal. The ring's percentage is taken against it, 185 of 429.
		UserPreferences.target = "429";
		// Static flag, reset so that a session started in another test does not carry into this
		// one.
		SportsRealTime.sessionRunning = false;
	}

	/** The day's activity with the stand-in band bound and linked, after its first answer. */
	static SportsActivity openSports() {
		linkBand();
		SportsActivity screen = Robolectric.buildActivity(SportsActivity.class).setup().get();
		// The band posts its replies on the main looper, so idling delivers the answer to the
		// screen's first request before anything is read.
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	/** The lines the ring writes inside itself. */
	static List<String> ring(SportsActivity screen) {
		// Robolectric's shadow canvas records the text drawn onto this canvas. The lines come back
		// in drawing order, so the order of the expected lists matters.
		Canvas canvas = new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));
		screen.roundProgressBar.draw(canvas);
		List<String> lines = new ArrayList<String>();
		for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
			lines.add(shadowOf(canvas).getDrawnTextEvent(i).text);
		}
		return lines;
	}

	@Test
	public void theDayShowsTheBandsStepsAndCaloriesAndIsStoredAndAPullAsksAgain() throws Exception {
		SportsActivity screen = openSports();
		assertEquals(UserPreferences.getDaysAgoDate(0), text(screen, R.id.day));
		assertEquals(Arrays.asList("4321 steps", "3100 m", "185 kcal"), ring(screen));
		// 185 of 429 kcal is 43 %: the ring's thread counts up by 3 until past it.
		await(() -> screen.roundProgressBar.getProgress() == 45);
		// These come from the band's today: 450 sleep minutes give 7h30min, and walk, jog and run
		// are 55, 18 and 12 minutes.
		assertEquals("7h30min", text(screen, R.id.tv_sleep_time));
		assertEquals("55min", text(screen, R.id.tv_walk_time));
		assertEquals("18min", text(screen, R.id.tv_jog_time));
		assertEquals("12min", text(screen, R.id.tv_run_time));
		// Same database file name as the app uses. The row for today's date holds the values the
		// screen just received.
		SQLiteDatabase db = new SportDatabaseHelper(screen, "xrz-btlinker-library").getReadableDatabase();
		Cursor row = db.rawQuery("select steps, calories from sportlibrary where date = ?",
				new String[] { UserPreferences.getDaysAgoDate(0) });
		assertTrue(row.moveToFirst());
		// Stored as four hex digits: 4321 is 0x10E1 and 185 is 0x00B9.
		assertEquals("10E1", row.getString(0));
		assertEquals("00B9", row.getString(1));
		db.close();

		// The band now reports 5000 steps. The ring showing them after the pull proves the pull
		// asked the band again instead of reusing the stored row.
		BandStandIn.day(0).steps = 5000;
		pullUp(screen.pullRefreshView);
		assertEquals("5000 steps", ring(screen).get(0));
	}

	@Test
	public void aSecondLoginsDayLeavesTheFirstLoginsRowForThatDateAndCountsOnlyItsOwnDistance() {
		// Ann's day is stored first, then bob opens the same date.
		UserPreferences.loginName = "ann";
		openSports();
		UserPreferences.loginName = "bob";
		BandStandIn.day(0).steps = 5000;
		BandStandIn.day(0).distance = 2000;
		assertEquals("5000 steps", ring(openSports()).get(0));
		// kilometer holds bob's 2000 m, not ann's 3100 m or a sum of both.
		assertEquals("2000", UserPreferences.kilometer);

		SQLiteDatabase db = new SportDatabaseHelper(RuntimeEnvironment.getApplication(), "xrz-btlinker-library")
				.getReadableDatabase();
		Cursor row = db.rawQuery("select steps from sportlibrary where date = ? and username = ?",
				new String[] { UserPreferences.getDaysAgoDate(0), "ann" });
		assertTrue(row.moveToFirst());
		// This is still ann's 4321 (0x10E1). Had bob's save overwritten her row, it would read
		// 1388, the hex of 5000.
		assertEquals("10E1", row.getString(0));
		db.close();
	}

	@Test
	public void previousAtTheOldestDayAsksTheBandForTheDayBeforeAndASwipeMovesOneDay() {
		// Set before the screen opens. The band answers a day request with whatever day(n) holds
		// when asked, so 7000, 5000 and 300 appear only for two days ago.
		BandStandIn.Day third = BandStandIn.day(2);
		third.steps = 7000; third.distance = 5000; third.calories = 300; third.walk = 80;
		SportsActivity screen = openSports();
		for (int back = 1; back <= 2; back++) {
			screen.findViewById(R.id.pre).performClick();
			// Each step back waits two seconds of main-looper time for the band's reply before the
			// date is read.
			ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
			assertEquals(UserPreferences.getDaysAgoDate(back), text(screen, R.id.day));
		}
		assertEquals(Arrays.asList("7000 steps", "5000 m", "300 kcal"), ring(screen));

		View content = screen.findViewById(R.id.relative);
		// A 200 px rightward drag within 100 ms, near the bottom edge of the content. It moves one
		// day forward, from two days ago to yesterday, whose values are the band's defaults.
		int y = content.getHeight() - 5;
		long t = SystemClock.uptimeMillis();
		content.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
		content.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 120, y, 0));
		content.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 220, y, 0));
		assertEquals(UserPreferences.getDaysAgoDate(1), text(screen, R.id.day));
		assertEquals(Arrays.asList("6020 steps", "4300 m", "260 kcal"), ring(screen));
	}

	/** Previous, the band's two seconds, then the Loading screen it opened closes. */
	static void previousAndLoadingCloses(SportsActivity screen) {
		screen.findViewById(R.id.pre).performClick();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		// Drains every started activity and keeps the last one, the Loading screen. Later
		// getNextStartedActivity calls in the test then start from an empty queue.
		Intent loading = null;
		for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null;) {
			loading = next;
		}
		// Delivers a cancelled result as if Loading had closed.
		shadowOf(screen).receiveResult(loading, Activity.RESULT_CANCELED, null);
	}

	@Test
	public void previousAtTodayStaysOnTheBandsEarlierDayWhenLoadingReturns() {
		SportsActivity screen = openSports();
		previousAndLoadingCloses(screen);
		assertEquals(UserPreferences.getDaysAgoDate(1), text(screen, R.id.day));
		// 6020 is the band's yesterday, so the earlier day was fetched from the band before
		// Loading closed.
		assertEquals("6020 steps", ring(screen).get(0));
	}

	@Test
	public void previousWithTheBandOutOfReachKeepsTheDayAndItsStepsWhenLoadingCloses() {
		// A bound name other than the band's BTL00501.
		UserPreferences.deviceName = "BTL00502";
		SportsActivity screen = openSports();
		// The link is dropped and idle delivers the disconnection, so the next previous finds the
		// band out of reach.
		BandStandIn.dropLink();
		idle();
		previousAndLoadingCloses(screen);
		assertEquals(UserPreferences.getDaysAgoDate(0), text(screen, R.id.day));
		// Today's walk minutes (55) and walk steps (3000) appear together in one view.
		assertEquals("55min\n3000 steps", text(screen, R.id.tv_walk_time));
	}

	@Test
	public void nextAfterPreviousPastTheStoredDaysShowsThatDaysStepsForAnotherBand() {
		// Another bound name. The first previous still reaches yesterday while the link is up.
		UserPreferences.deviceName = "BTL00901";
		SportsActivity screen = openSports();
		previousAndLoadingCloses(screen);
		assertEquals(UserPreferences.getDaysAgoDate(1), text(screen, R.id.day));
		BandStandIn.dropLink();
		idle();
		previousAndLoadingCloses(screen);
		// The second previous failed with the link down; next then returns to today.
		screen.findViewById(R.id.next).performClick();
		assertEquals(UserPreferences.getDaysAgoDate(0), text(screen, R.id.day));
		assertEquals("55min\n3000 steps", text(screen, R.id.tv_walk_time));
	}

	@Test
	public void sharingShowsEachPlatformsResultFromTheShareService() {
		SportsActivity screen = openSports();
		// Each pair is a share button in the popup and the toast string expected for it.
		int[][] shares = { { R.id.shareFacebook, R.string.share_1 }, { R.id.shareWechat, R.string.share_3 } };
		for (int[] share : shares) {
			// Each round reopens the popup with the set button before picking a platform.
			screen.findViewById(R.id.set).performClick();
			assertTrue(screen.sharePopup.isShowing());
			screen.sharePopup.getContentView().findViewById(share[0]).performClick();
			// Idling lets the share's result toast be posted before it is read.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(screen.getString(share[1]), ShadowToast.getTextOfLatestToast());
		}
		// Without a network the share fails.
		ConnectivityManager network = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(network).setActiveNetworkInfo(null);
		screen.findViewById(R.id.set).performClick();
		screen.sharePopup.getContentView().findViewById(R.id.shareTwitter).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(screen.getString(R.string.share_4), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theSessionMeterShowsWhatWasDoneBetweenItsTwoReadingsAndBackReturns() {
		SportsActivity sports = openSports();
		sports.findViewById(R.id.sport_detail).performClick();
		// The detail button starts the meter as a separate activity, which is built here from that
		// same intent.
		Intent opened = shadowOf(sports).getNextStartedActivity();
		assertEquals(SportsRealTime.class.getName(), opened.getComponent().getClassName());
		SportsRealTime meter = Robolectric.buildActivity(SportsRealTime.class, opened).setup().get();
		View toggle = meter.findViewById(R.id.imageView_startorstop);
		toggle.performClick();
		// Three seconds for the band's first reading. With nothing done yet, the steps read 0.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals("0", text(meter, R.id.textView_steps));

		BandStandIn.Day today = BandStandIn.day(0);
		// Between the two readings the band's today grows, and the meter shows only the
		// differences.
		today.steps += 500; today.distance += 400; today.calories += 30; today.walk += 7; today.run += 3;
		today.walkSteps += 300; today.runSteps += 200;
		toggle.performClick();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		// Expected: 500 steps, 400 m and 30 kcal. Then come walk 300, jog 0 and run 200, which are
		// step counts, not minutes. Last is all-time 10, the sum of 7 walk and 3 run minutes.
		String[] shown = { "500", "400", "30", "300", "0", "200", "10" };
		int[] ids = { R.id.textView_steps, R.id.textView_meter, R.id.textView_calories, R.id.textView_walk,
				R.id.textView_jog, R.id.textView_run, R.id.textView_all_time };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(shown[i], text(meter, ids[i]));
		}
		// Start and stop time as HH:MM~HH:MM. The clock varies, so only the shape is checked.
		assertTrue(text(meter, R.id.textView_time).matches("\\d\\d:\\d\\d~\\d\\d:\\d\\d"));

		// Menu goes back to the day's screen and finishes the meter.
		meter.findViewById(R.id.menu).performClick();
		assertEquals(SportsActivity.class.getName(), shadowOf(meter).getNextStartedActivity().getComponent().getClassName());
		assertTrue(meter.isFinishing());
	}

	@Test
	public void withNoBandBoundTheDayOpensTheRetryPage() {
		// There is no linkBand here, and attachBand left macAddress at its default, so the screen
		// opens Band instead of asking the band.
		SportsActivity screen = Robolectric.buildActivity(SportsActivity.class).setup().get();
		assertEquals(Band.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theGpsHistoryListsTheStoredTripsNewestFirst() {
		SQLiteDatabase db = new SportDatabaseHelper(RuntimeEnvironment.getApplication(), "xrz-btlinker-library")
				.getWritableDatabase();
		// Trip 2 is later by both gpsid and start time, so either ordering puts it first.
		String[][] trips = { { "1", "08:00", "08:40", "Home", "Park", "Walking" },
				{ "2", "18:10", "18:55", "Park", "Home", "Running" } };
		for (String[] trip : trips) {
			ContentValues row = new ContentValues();
			String[] columns = { "gpsid", "starttime", "endtime", "startlocation", "endlocation", "type" };
			for (int i = 0; i < columns.length; i++) {
				row.put(columns[i], trip[i]);
			}
			db.insert("gpslibrary", null, row);
		}
		db.close();

		GpsHistoryActivity screen = Robolectric.buildActivity(GpsHistoryActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.gps_list);
		assertEquals(2, list.getAdapter().getCount());
		View newest = list.getAdapter().getView(0, null, list);
		assertEquals("18:10", text(newest, R.id.gps_time1));
		assertEquals("18:55", text(newest, R.id.gps_time2));
		assertEquals("Park", text(newest, R.id.gps_city1));
		assertEquals("Home", text(newest, R.id.gps_city2));
		assertEquals("Running", text(newest, R.id.gps_type));
	}

	@Test
	public void theSportWayStoresTheWheelsWayOnOk() {
		// Cleared so that the stored value can only come from the OK below.
		UserPreferences.sportWay = "";
		Robolectric.buildActivity(SportWayActivity.class).setup();
		Dialog dialog = ShadowDialog.getLatestDialog();
		View wheel = dialog.findViewById(R.id.wheel_month);
		long t = SystemClock.uptimeMillis();
		// Drags the wheel up by 100 px over half a second, then releases. The ten-second idle lets
		// its scroll come to rest before OK is pressed.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 10, 200, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, 10, 200, 0));
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		dialog.findViewById(R.id.btn_ok).performClick();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.Walking), UserPreferences.sportWay);
	}
}
