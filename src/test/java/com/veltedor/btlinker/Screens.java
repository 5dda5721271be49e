package com.veltedor.btlinker;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.veltedor.hosts.BandStandIn;
import com.veltedor.lib.bluetooth.ReceiveDeviceDataService;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** What the screen tests share: reading a screen, running the phone's main looper, the band's link. */
final class Screens {

	static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the screens' worker threads have brought the condition about. */
	static void await(BooleanSupplier condition) throws InterruptedException {
		boolean met = false;
		for (int i = 0; i < 500 && !(met = condition.getAsBoolean()); i++) {
			Thread.sleep(10);
			idle();
		}
		assertTrue(met);
	}

	/** The band service as the main screen starts it, with the stand-in band bound and linked. */
	static void linkBand() {
		UserPreferences.macAddress = BandStandIn.ADDRESS;
		ReceiveDeviceDataService.setApiClient(new BaseActivity());
		Robolectric.setupService(ReceiveDeviceDataService.class);
		idle();
	}

	/** A finger pulling the content up, past the view's pull distance, then the refresh's delay. */
	static void pullUp(View view) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 400, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
	}

	/** The screens change the user's statics, which other tests read: they are put back after. */
	static class KeepUserPreferences extends ExternalResource {
		private final Map<Field, Object> saved = new HashMap<Field, Object>();

		@Override
		protected void before() throws Exception {
			for (Field field : UserPreferences.class.getFields()) {
				if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
					saved.put(field, field.get(null));
				}
			}
		}

		@Override
		protected void after() {
			for (Map.Entry<Field, Object> field : saved.entrySet()) {
				try {
					field.getKey().set(null, field.getValue());
				} catch (IllegalAccessException e) {
					throw new AssertionError(e);
				}
			}
		}
	}
}
