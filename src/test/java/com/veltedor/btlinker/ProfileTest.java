package com.veltedor.btlinker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.veltedor.wheel.WheelView;
import com.xinruizhi.btlinker.R;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	/** Opens a picker by its intent and returns its dialog. */
	private static Dialog open(Class<? extends Activity> picker) {
		Robolectric.buildActivity(picker, new Intent(RuntimeEnvironment.getApplication(), picker)).setup();
		ShadowLooper.idleMainLooper();
		return ShadowDialog.getLatestDialog();
	}

	private static int rowHeight() {
		return (int) (50 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density);
	}

	/** A finger drags the wheel up by dy pixels (down if negative) in the given time, then lets go. */
	private static void drag(View wheel, int dy, long millis) {
		long t = SystemClock.uptimeMillis();
		int y = 300;
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + millis / 2, MotionEvent.ACTION_MOVE, 10, y - dy / 2, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + millis, MotionEvent.ACTION_MOVE, 10, y - dy, 0));
		// A slow drag rests before the finger lifts, so it is no fling.
		long up = t + millis + (millis > 100 ? 500 : 0);
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, up, MotionEvent.ACTION_UP, 10, y - dy, 0));
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
	}

	private static String stored(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences("BTLinkerUserInfo", 0).getString(name, null);
	}

	@Test
	public void eachPickerStoresItsValueOnOkAndKeepsTheOldOneOnCancel() throws Exception {
		Object[][] pickers = {
				{ WheelHeightActivity.class, "height", "171" },
				{ WheelWeightActivity.class, "weight", "51" },
				{ WheelWalkingActivity.class, "walkingStepLen", "51" },
				{ WheelJogActivity.class, "jogStepLen", "61" },
				{ WheelRunningActivity.class, "runningStepLen", "71" },
				{ WheelCaloriesActivity.class, "target", "600" } };
		for (Object[] picker : pickers) {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) picker[0];
			java.lang.reflect.Field field = UserPreferences.class.getField((String) picker[1]);
			field.set(null, "42");

			Dialog dialog = open(type);
			drag(dialog.findViewById(R.id.wheel_month), rowHeight(), 1000);
			dialog.findViewById(R.id.btn_cencel).performClick();
			assertEquals(type.getSimpleName(), "42", field.get(null));

			dialog = open(type);
			drag(dialog.findViewById(R.id.wheel_month), rowHeight(), 1000);
			assertEquals(picker[2], ((android.widget.TextView) dialog.findViewById(R.id.sel_date)).getText().toString());
			dialog.findViewById(R.id.btn_ok).performClick();
			assertEquals(type.getSimpleName(), picker[2], field.get(null));
			assertEquals(type.getSimpleName(), picker[2], stored((String) picker[1]));
		}
	}

	@Test
	public void birthdayPickerStoresTheChosenDate() {
		UserPreferences.birthday = "1980-01-01";
		Calendar today = Calendar.getInstance();
		Dialog dialog = open(WheelViewDateActivity.class);
		drag(dialog.findViewById(R.id.wheel_year), -10 * rowHeight(), 1000);
		dialog.findViewById(R.id.btn_ok).performClick();
		assertEquals(String.format("%d-%02d-%02d", today.get(Calendar.YEAR) - 10, today.get(Calendar.MONTH) + 1,
				today.get(Calendar.DAY_OF_MONTH)), UserPreferences.birthday);
	}

	@Test
	public void cyclicWheelsWrapAroundAndOthersStopAtTheirEnds() {
		Dialog dialog = open(WheelHeightActivity.class);
		WheelView wheel = (WheelView) dialog.findViewById(R.id.wheel_month);
		// From 170 (row 130) up past 300, the last row, on to 40, the first.
		drag(wheel, 131 * rowHeight(), 1000);
		assertEquals(0, wheel.getSelectedItemPosition());
		drag(wheel, -rowHeight(), 1000);
		assertEquals(260, wheel.getSelectedItemPosition());
		// A quick flick over 6 rows (from 300 on to 45, row 5) keeps turning past them, then settles
		// on a row that the listener and OK take.
		drag(wheel, 6 * rowHeight(), 20);
		int position = wheel.getSelectedItemPosition();
		assertTrue("settled on " + position, position > 5);
		dialog.findViewById(R.id.btn_ok).performClick();
		assertEquals(String.valueOf(40 + position), UserPreferences.height);

		dialog = open(WheelViewDateActivity.class);
		WheelView years = (WheelView) dialog.findViewById(R.id.wheel_year);
		int lastYear = years.getAdapter().getCount() - 1;
		drag(years, 5 * rowHeight(), 1000);
		assertEquals(lastYear, years.getSelectedItemPosition());
		years.setSelection(lastYear + 40);
		assertEquals(lastYear, years.getSelectedItemPosition());
	}
}
