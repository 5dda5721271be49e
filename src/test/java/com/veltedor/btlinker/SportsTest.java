package com.veltedor.btlinker;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veltedor.db.SportDatabaseHelper;
import com.veltedor.hosts.BandStandIn;
import com.xinruizhi.btlinker.R;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SportsTest {

	@Before
	public void attachBand() {
		BandStandIn.attach();
		UserPreferences.macAddress = UserPreferences.defaultMacAddress;
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void theGpsHistoryListsTheStoredTripsNewestFirst() {
		SQLiteDatabase db = new SportDatabaseHelper(RuntimeEnvironment.getApplication(), "xrz-btlinker-library")
				.getWritableDatabase();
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
		UserPreferences.sportWay = "";
		Robolectric.buildActivity(SportWayActivity.class).setup();
		Dialog dialog = ShadowDialog.getLatestDialog();
		View wheel = dialog.findViewById(R.id.wheel_month);
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 10, 200, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, 10, 200, 0));
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		dialog.findViewById(R.id.btn_ok).performClick();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.Walking), UserPreferences.sportWay);
	}
}
