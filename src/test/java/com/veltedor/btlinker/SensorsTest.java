package com.veltedor.btlinker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ListView;
import android.widget.TextView;

import com.xinruizhi.btlinker.R;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class SensorsTest {

	static final int WIDTH = 40, HEIGHT = 30;

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Runs the main looper until the screens' worker threads have brought the condition about. */
	static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	/**
	 * The heart rate screen on a phone with a back camera: the system creates the preview surface,
	 * and the camera previews WIDTH x HEIGHT frames.
	 */
	static HearRateActivity openHeartRate() {
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		HearRateActivity screen = Robolectric.buildActivity(HearRateActivity.class).setup().get();
		SurfaceView preview = (SurfaceView) screen.findViewById(R.id.preview);
		SurfaceHolder holder = preview.getHolder();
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
		byte[] frame = new byte[WIDTH * HEIGHT * 3 / 2];
		Arrays.fill(frame, 0, WIDTH * HEIGHT, (byte) luma);
		Arrays.fill(frame, WIDTH * HEIGHT, frame.length, (byte) 128);
		return frame;
	}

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
		await(() -> screen.frameCount > 0);
		// Red 210 and 240 give readings 70 and 80.
		for (int i = 0; i < 10; i++) {
			shadowOf(camera).invokePreviewCallback(frame(i % 2 == 0 ? 197 : 223));
		}
		// The measuring task ticks every 500 ms: skip to its 59th of 60 ticks rather than wait 30 s.
		screen.frameCount = 59;
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("075", pointers(screen));
		assertEquals(screen.getString(R.string.Heart_start), text(screen, R.id.start));

		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) screen.findViewById(R.id.heartList);
		assertEquals(1, list.getAdapter().getCount());
		TextView value = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.heartvalue);
		assertEquals("75", value.getText().toString());
		assertEquals(1, Robolectric.buildActivity(HearRateActivity.class).setup().get().recordList.size());
	}

	@Test
	public void aDarkPreviewStopsTheMeasurement() throws Exception {
		HearRateActivity screen = openHeartRate();
		screen.findViewById(R.id.start).performClick();
		await(() -> screen.frameCount > 0);
		assertEquals(screen.getString(R.string.Heart_starting), text(screen, R.id.start));

		for (int i = 0; i < 6; i++) {
			shadowOf(HearRateActivity.camera).invokePreviewCallback(frame(16));
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(HearRateActivity.measuring);
		assertEquals(screen.getString(R.string.Heart_start), text(screen, R.id.start));
		assertTrue(screen.findViewById(R.id.start).isClickable());
		assertEquals("000", pointers(screen));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
