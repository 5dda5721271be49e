/*
 * Drives the heart rate, UV and thermometer screens under Robolectric, using BandStandIn as the
 * band and a shadow camera. The heart rate tests open the screen through openHeartRate, which runs
 * the surface callbacks by hand. They then feed uniform NV21 frames built by frame into the
 * camera's preview callback and read the result from the pointer digits, the chart and the saved
 * list. The UV and temperature tests bind BandStandIn, set its reading, open the screen and pull
 * to refresh so the screen asks the band again. The @Before step runs before every test, so each
 * one starts with no band bound.
 */
package com.veltedor.btlinker;

import static com.veltedor.btlinker.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veltedor.hosts.BandStandIn;
import com.veltedor.views.HeartRateChartView;
import com.xinruizhi.btlinker.R;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SensorsTest {

	/**
	 * Preview size in pixels, and frame builds its buffers from the same two numbers, so changing
	 * them keeps the frames and the camera's preview size in step.
	 */
	static final int WIDTH = 40, HEIGHT = 30;

	/** The stand-in band, not yet bound: a fresh start of the app. */
	@Before
	public void attachBand() {
		BandStandIn.attach();
		UserPreferences.macAddress = UserPreferences.defaultMacAddress;
	}

	/**
	 * The heart rate screen on a phone with a back camera: the system creates the preview surface,
	 * and the camera previews WIDTH x HEIGHT frames.
	 */
	static HearRateActivity openHeartRate() {
		// Registers camera 0 with the shadow camera so the screen has a back camera to open.
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		HearRateActivity screen = Robolectric.buildActivity(HearRateActivity.class).setup().get();
		SurfaceView preview = (SurfaceView) screen.findViewById(R.id.preview);
		SurfaceHolder holder = preview.getHolder();
		// Each registered callback is run by hand in the order the system uses. surfaceCreated
		// leaves HearRateActivity.camera set, which the next lines read. The preview size goes
		// onto the camera before surfaceChanged is called.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
			Camera.Parameters parameters = HearRateActivity.camera.getParameters();
			parameters.setPreviewSize(WIDTH, HEIGHT);
			HearRateActivity.camera.setParameters(parameters);
			callback.surfaceChanged(holder, 0, WIDTH, HEIGHT);
		}
		return screen;
	}

	/** A grey NV21 preview frame whose red channel is 1192 * (luma - 16) / 1024 everywhere. */
	static byte[] frame(int luma) {
		// NV21 holds a full-size luma plane followed by interleaved chroma at half resolution in
		// each direction. With 40 x 30 that is 1200 luma bytes plus 600 chroma bytes, 1800 in all.
		byte[] frame = new byte[WIDTH * HEIGHT * 3 / 2];
		Arrays.fill(frame, 0, WIDTH * HEIGHT, (byte) luma);
		// Chroma 128 is the zero point of both colour differences, so every pixel decodes as grey
		// with red set by luma alone; luma 16 gives red 0.
		Arrays.fill(frame, WIDTH * HEIGHT, frame.length, (byte) 128);
		return frame;
	}

	/**
	 * Joins the three pointer digits into one string, so an average of 75 reads "075".
	 */
	static String pointers(Activity screen) {
		return text(screen, R.id.pointer1) + text(screen, R.id.pointer2) + text(screen, R.id.pointer3);
	}

	@Test
	public void aPulsingRedPreviewMeasuredToTheEndGivesAStoredAverageThatTheListShows() throws Exception {
		HearRateActivity screen = openHeartRate();
		Camera camera = HearRateActivity.camera;
		assertEquals("torch", camera.getParameters().getFlashMode());
		assertTrue(shadowOf(camera).isPreviewing());

		screen.findViewById(R.id.start).performClick();
		// Waits for the measuring task's first tick so the frames arrive while a measurement is
		// under way.
		await(() -> screen.frameCount > 0);
		// Red 210 and 240 give readings 70 and 80.
		for (int i = 0; i < 10; i++) {
			// Luma 197 gives 1192 * 181 / 1024 = 210 and luma 223 gives 1192 * 207 / 1024 = 240
			// after integer division. They alternate five times each, so the readings average (70
			// + 80) / 2 = 75.
			shadowOf(camera).invokePreviewCallback(frame(i % 2 == 0 ? 197 : 223));
		}
		// The measuring task ticks every 500 ms: skip to its 59th of 60 ticks rather than wait 30 s.
		screen.frameCount = 59;
		// The end of the measurement is marked by the dialog appearing, which holds the save
		// button pressed below.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("075", pointers(screen));
		assertEquals(screen.getString(R.string.Heart_start), text(screen, R.id.start));

		// The positive button stores the record, and idling the main looper lets the list update
		// before it is read.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) screen.findViewById(R.id.heartList);
		assertEquals(1, list.getAdapter().getCount());
		TextView value = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.heartvalue);
		assertEquals("75", value.getText().toString());
		// A screen built after the save also loads exactly one record, so the record outlives the
		// screen that made it.
		assertEquals(1, Robolectric.buildActivity(HearRateActivity.class).setup().get().recordList.size());
	}

	/** Whether the chart, drawn as the system draws it on any redraw, shows a line. */
	static boolean showsLines(View chart) {
		// A new ARGB_8888 bitmap starts with every pixel 0 (fully transparent), so any non-zero
		// pixel after draw means the chart painted something. The size is given in dp so it scales
		// with the display density.
		float dp = chart.getResources().getDisplayMetrics().density;
		Bitmap bitmap = Bitmap.createBitmap((int) (400 * dp), (int) (60 * dp), Bitmap.Config.ARGB_8888);
		chart.draw(new Canvas(bitmap));
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		return Arrays.stream(pixels).anyMatch(pixel -> pixel != 0);
	}

	/**
	 * NATIVE graphics mode makes Canvas calls really rasterize into the bitmap, which showsLines
	 * needs in order to find painted pixels.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theChartKeepsItsPulsesWhenTheScreenIsRedrawn() throws Exception {
		HearRateActivity screen = openHeartRate();
		screen.findViewById(R.id.start).performClick();
		await(() -> screen.frameCount > 0);
		shadowOf(HearRateActivity.camera).invokePreviewCallback(frame(223));
		// Waits until the reading has reached the chart's static list of rates.
		await(() -> !HeartRateChartView.heartRates.isEmpty());
		// The chart takes up the reading 500 ms after the measuring task hands it over.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertTrue(showsLines(screen.circleView));
		// The second draw must still show a line, so drawing does not use up the pulses.
		assertTrue(showsLines(screen.circleView));
		// Six frames of luma 16 (red 0) end the measurement, and the next line checks the static
		// flag went back to false.
		for (int i = 0; i < 6; i++) {
			shadowOf(HearRateActivity.camera).invokePreviewCallback(frame(16));
		}
		assertFalse(HearRateActivity.measuring);
	}

	@Test
	public void aDarkPreviewStopsTheMeasurement() throws Exception {
		HearRateActivity screen = openHeartRate();
		screen.findViewById(R.id.start).performClick();
		// Waits for the starting label so the press has taken effect before any frame is fed.
		await(() -> text(screen, R.id.start).equals(screen.getString(R.string.Heart_starting)));

		// Luma 16 decodes to red 0 in every pixel.
		for (int i = 0; i < 6; i++) {
			shadowOf(HearRateActivity.camera).invokePreviewCallback(frame(16));
		}
		// Runs the posted UI updates before the screen is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(HearRateActivity.measuring);
		assertEquals(screen.getString(R.string.Heart_start), text(screen, R.id.start));
		assertTrue(screen.findViewById(R.id.start).isClickable());
		// The pointers are back to zero and no dialog was shown, so a measurement stopped by
		// darkness is never offered for saving.
		assertEquals("000", pointers(screen));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void theBandsUvShowsItsLevelsTextsAndMovesTheIndicatorAndAPullAsksAgain() throws Exception {
		linkBand();
		// UV 5 falls in level 2, as the bounds test below also shows, and is shown as that digit
		// followed by the level suffix.
		BandStandIn.setUv(5);
		Ultraviolet screen = Robolectric.buildActivity(Ultraviolet.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(screen.getString(R.string.uv_is), text(screen, R.id.textView1));
		assertEquals(screen.getString(R.string.uv_level_1), text(screen, R.id.textView_level));
		assertEquals(screen.getString(R.string.uv_state_1), text(screen, R.id.textView_state));
		assertEquals("2" + screen.getString(R.string.level), text(screen, R.id.level));
		// The scale's 800 steps above level 0 end at UV 11: UV 5 stands at 363 (design pixels).
		float yr = screen.getResources().getDisplayMetrics().heightPixels / 1920f;
		await(() -> screen.indicatorParams.y == (int) ((830 - 363) * yr));

		BandStandIn.setUv(11);
		pullUp(screen.refreshView);
		assertEquals(screen.getString(R.string.uv_level_4), text(screen, R.id.textView_level));
		assertEquals(screen.getString(R.string.uv_state_4), text(screen, R.id.textView_state));
		// UV 11 is the top of the scale: 830 - 800 = 30.
		await(() -> screen.indicatorParams.y == (int) (30 * yr));

		// 65535 is the band's "no UV sensor".
		BandStandIn.setUv(65535);
		pullUp(screen.refreshView);
		assertEquals(screen.getString(R.string.Donot_support_uv), ShadowToast.getTextOfLatestToast());
		// With no sensor, the suffix is shown with no level number in front of it.
		assertEquals(screen.getString(R.string.level), text(screen, R.id.level));
		// A screen that opens on it shows no level's texts beside the toast.
		ShadowToast.reset();
		Ultraviolet unsupported = Robolectric.buildActivity(Ultraviolet.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(screen.getString(R.string.Donot_support_uv), ShadowToast.getTextOfLatestToast());
		assertEquals(screen.getString(R.string.uv_level_5), text(unsupported, R.id.textView_level));
		assertEquals("", text(unsupported, R.id.textView_state));
	}

	@Test
	public void theUvDialogClosesOnOkAndOnCancel() {
		// Each button gets its own freshly built dialog, so the first click's finish can't hide
		// whether the second button closes it.
		for (int button : new int[] { R.id.btn_exit_ok, R.id.btn_exit_cancel }) {
			UltravioletDialog dialog = Robolectric.buildActivity(UltravioletDialog.class).setup().get();
			dialog.findViewById(button).performClick();
			assertTrue(dialog.isFinishing());
		}
	}

	@Test
	public void theBandsTemperatureMovesTheBarAndShowsItsRangesTextsANegativeOneToo() throws Exception {
		linkBand();
		// The expected bar positions fit a reading in tenths of a degree cut to whole degrees
		// toward zero. 265 gives 26, which puts the bar at 26 + 25 = 51, and -55 gives -5, which
		// puts it at 20.
		BandStandIn.setTemperature(265);
		WeatherGlass screen = Robolectric.buildActivity(WeatherGlass.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(screen.getString(R.string.temperature_is), text(screen, R.id.temp_text1));
		// 26 degrees falls in the fourth range, 17 to 28 in the bounds test.
		assertEquals(screen.getString(R.string.temp_four_scope), text(screen, R.id.temp_text2));
		assertEquals(screen.getString(R.string.temperature_ti), text(screen, R.id.temp_text3));
		assertEquals(screen.getString(R.string.temp_four_state), text(screen, R.id.temp_text4));
		// The bar's 0 degrees is 25.
		await(() -> screen.degreePressBar.getProgress() == 51);

		BandStandIn.setTemperature(-55);
		pullUp(screen.refreshView);
		// -5 degrees falls in the second range, -9 to -1.
		assertEquals(screen.getString(R.string.temp_two_scope), text(screen, R.id.temp_text2));
		assertEquals(screen.getString(R.string.temp_two_state), text(screen, R.id.temp_text4));
		await(() -> screen.degreePressBar.getProgress() == 20);
	}

	@Test
	public void withNoBandBoundTheThermometerOpensTheRetryPage() {
		WeatherGlass screen = Robolectric.buildActivity(WeatherGlass.class).setup().get();
		// With only the default address set, the thermometer starts Band instead of reading a
		// temperature.
		assertEquals(Band.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theUvAndTemperatureBandsMeetAtTheirBounds() {
		Ultraviolet uv = Robolectric.buildActivity(Ultraviolet.class).setup().get();
		// levels[i] is the level expected at UV i: 0 alone is level 0, 1 to 2 are level 1, 3 to 5
		// level 2, 6 to 7 level 3, 8 to 10 level 4 and 11 level 5.
		int[] levels = { 0, 1, 1, 2, 2, 2, 3, 3, 4, 4, 4, 5 };
		for (int index = 0; index < levels.length; index++) {
			assertEquals(levels[index], uv.levelForUv(index));
			assertEquals(String.valueOf(levels[index]), uv.levelLabel(index));
		}
		WeatherGlass glass = Robolectric.buildActivity(WeatherGlass.class).setup().get();
		// Each adjacent pair straddles one boundary: -10 and below is range one, -9 to -1 two, 0
		// to 16 three, 17 to 28 four, 29 to 36 five, 37 to 55 six, and 56 is range seven.
		int[] bounds = { -10, -9, -1, 0, 16, 17, 28, 29, 36, 37, 55, 56 };
		int[] scopes = { R.string.temp_one_scope, R.string.temp_two_scope, R.string.temp_two_scope,
				R.string.temp_three_scope, R.string.temp_three_scope, R.string.temp_four_scope,
				R.string.temp_four_scope, R.string.temp_five_scope, R.string.temp_five_scope,
				R.string.temp_six_scope, R.string.temp_six_scope, R.string.temp_seven_scope };
		for (int i = 0; i < bounds.length; i++) {
			glass.updateLevelTexts(bounds[i]);
			assertEquals(glass.getString(scopes[i]), text(glass, R.id.temp_text2));
		}
	}
}
