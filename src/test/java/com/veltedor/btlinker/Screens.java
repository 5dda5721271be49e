/*
 * Static helpers that the screen tests import: reading TextViews, draining the main looper,
 * polling for work done on other threads, and driving the guide, the band link, pull gestures and
 * location fixes. Of the nested types, QueryOnlyProvider is a ContentProvider base that answers
 * only queries. KeepUserPreferences is a JUnit rule that snapshots the public mutable statics of
 * UserPreferences before a test and writes them back after it.
 */
package com.veltedor.btlinker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.veltedor.hosts.BandStandIn;
import com.veltedor.lib.bluetooth.ReceiveDeviceDataService;
import com.xinruizhi.btlinker.R;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** What the screen tests share: reading a screen, running the phone's main looper, the band's link. */
final class Screens {

	static String text(Activity activity, int id) {
		// Searching from the decor view covers the whole window, dialogs' parents included.
		return text(activity.getWindow().getDecorView(), id);
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static void idle() {
		// Runs only tasks already due. Delayed work needs idleMainLooper with a duration.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the screens' worker threads have brought the condition about. */
	static void await(BooleanSupplier condition) throws InterruptedException {
		boolean met = false;
		// Checks the condition up to 500 times, 10 ms apart (about five seconds), idling each
		// round so results posted back by workers run. The condition is tested before the first
		// sleep.
		for (int i = 0; i < 500 && !(met = condition.getAsBoolean()); i++) {
			Thread.sleep(10);
			idle();
		}
		// Fails the test if the condition was never met.
		assertTrue(met);
	}

	/** The launcher's guide, its start button on the last page: the intent it opens the main screen with. */
	static Intent mainFromGuide() {
		GestureSlideActivity guide = Robolectric.buildActivity(GestureSlideActivity.class).setup().get();
		((ViewPager) guide.findViewById(R.id.viewPager_main)).setCurrentItem(3);
		idle();
		guide.findViewById(R.id.btn_start).performClick();
		Intent main = shadowOf(guide).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		return main;
	}

	/** The band service as the main screen starts it, with the stand-in band bound and linked. */
	static void linkBand() {
		UserPreferences.macAddress = BandStandIn.ADDRESS;
		// The same sequence that RadarTest's setUp uses to bring the service up linked.
		ReceiveDeviceDataService.setApiClient(new BaseActivity());
		Robolectric.setupService(ReceiveDeviceDataService.class);
		idle();
	}

	/** A finger pulling the content up, past the view's pull distance, then the refresh's delay. */
	static void pullUp(View view) {
		pullUpGesture(view);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
	}

	/** A finger pulling the content up, past the view's pull distance. */
	static void pullUpGesture(View view) {
		// Down at y 400, one move to y 10, then up: a 390-pixel upward drag in a single step.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 400, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	/** A location fix at the address, as the phone's location service and Geocoder give it. */
	static void locate(LocationClient client, Address address) {
		// The client's private geocoder is preloaded, so any fix resolves to the given address
		// whatever its coordinates.
		Geocoder geocoder = ReflectionHelpers.getField(client, "geocoder");
		shadowOf(geocoder).setFromLocation(Collections.singletonList(address));
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(22.54);
		fix.setLongitude(114.06);
		fix.setTime(System.currentTimeMillis());
		// The fix goes to the registered listeners. Callers idle afterwards so the screen handles
		// it.
		shadowOf((LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
	}

	/** A provider of the phone's that the app only reads. */
	abstract static class QueryOnlyProvider extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The screens change the user's statics, which other tests read: they are put back after. */
	static class KeepUserPreferences extends ExternalResource {
		private final Map<Field, Object> saved = new HashMap<Field, Object>();

		@Override
		protected void before() throws Exception {
			// getFields sees only public fields. Final ones are skipped because they cannot be set
			// back.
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
					// Each saved value is written back, undoing whatever the screens changed
					// during the test.
					field.getKey().set(null, field.getValue());
				} catch (IllegalAccessException e) {
					throw new AssertionError(e);
				}
			}
		}
	}
}
