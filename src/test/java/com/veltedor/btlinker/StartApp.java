package com.veltedor.btlinker;

import static com.veltedor.btlinker.Screens.locate;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.veltedor.hosts.BandStandIn;
import com.veltedor.hosts.ServerStandIn;
import com.xinruizhi.btlinker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * The start command (README: mvn -B -q test -Dtest=StartApp): starts the launcher in Robolectric
 * as a phone starts the app, with the stand-in band and server, goes where the app goes (through
 * the guide and the band's binding as a first-time user does), and for each screen reached
 * writes a PNG under target/start/ and prints its texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Relative to the working directory, and created at the start of start.
	 */
	private final File folder = new File("target/start");
	private int shots;

	@Test
	public void start() throws Exception {
		// The FileOutputStream in show fails if the folder is missing.
		folder.mkdirs();
		ServerStandIn server = ServerStandIn.start(ServerStandIn.FOLDER);
		BandStandIn.attach();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Any media source reports a 150 ms duration and prepares without delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(150, 0));
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);

		// Resolves the launcher activity from the manifest. With several matches, only the first
		// is used.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		launcher.setClassName(app, app.getPackageManager().queryIntentActivities(launcher, 0)
				.get(0).activityInfo.name);
		Activity guide = open(launcher);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager_main);
		// Page 0 was already shot by open.
		for (int page = 1; page < pager.getAdapter().getCount(); page++) {
			pager.setCurrentItem(page);
			show(guide);
		}
		guide.findViewById(R.id.btn_start).performClick();

		// Kept as a controller so the main screen can be paused and resumed around the scan
		// screen.
		ActivityController<MainActivity> mainScreen = Robolectric.buildActivity(MainActivity.class,
				shadowOf(guide).getNextStartedActivity()).setup();
		MainActivity main = mainScreen.get();
		show(main);
		// The phone's system starts the band service the main screen asks for.
		Robolectric.buildService(Class.forName(shadowOf(app).getNextStartedService().getComponent()
				.getClassName()).asSubclass(android.app.Service.class)).create();
		locateIn(main, "深圳市");

		// A first start opens the scan screen: search, and tap the band found.
		mainScreen.pause();
		Activity scan = open(shadowOf(main).getNextStartedActivity());
		View search = scan.findViewById(R.id.btn_search);
		// Held down for 1.5 s of looper time. That is long enough for at least one of the band's
		// once-a-second advertisements to reach the scan.
		search.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		show(scan);
		search.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		GridView grid = (GridView) scan.findViewById(R.id.gv_gridView);
		// The first item is the band found by the scan.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Activity loading = open(shadowOf(scan).getNextStartedActivity());
		// Five seconds of looper time for Loading to link the band.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		System.out.println("== the scan screen closed: " + scan.isFinishing() + ", Loading closed: "
				+ loading.isFinishing());
		mainScreen.resume();
		show(main);
		server.stop();
	}

	/** A location fix in the city, as the phone's location service would give it. */
	private void locateIn(MainActivity main, String city) throws Exception {
		Address address = new Address(Locale.CHINA);
		address.setLocality(city);
		locate(main.locationClient, address);
		// Waits at most 300 rounds of 10 ms for the city text to appear, then shoots the screen
		// either way.
		for (int i = 0; i < 300 && main.cityText.getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		show(main);
	}

	@SuppressWarnings("unchecked")
	private Activity open(Intent intent) throws Exception {
		// The intent must name a component, since the activity class is loaded from it.
		Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
		show(activity);
		return activity;
	}

	/** Draws the screen into target/start/NN-Name.png and prints its texts. */
	private void show(Activity activity) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		// createBitmap refuses a zero width or height, so a window not yet laid out gives a 1×1
		// image.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// For example, MainActivity as the third shot is saved as 03-MainActivity.png.
		String name = String.format("%02d-%s", ++shots, activity.getClass().getSimpleName());
		try (FileOutputStream out = new FileOutputStream(new File(folder, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		StringBuilder texts = new StringBuilder();
		collectTexts(root, texts);
		System.out.println("== target/start/" + name + ".png:" + texts);
	}

	/**
	 * Walks the view tree depth-first in child order. An invisible or gone view is skipped with
	 * all its children, and empty texts are left out, giving for example " [Start] [Search]".
	 */
	private static void collectTexts(View view, StringBuilder texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
