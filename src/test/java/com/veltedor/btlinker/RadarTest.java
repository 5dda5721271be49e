/*
 * Drives BopLostActivity, LostInfoActivity, WheelSettingsActivity and TakePictureActivity under
 * Robolectric against BandStandIn, with ReceiveDeviceDataService started in setUp after the
 * UserPreferences statics have been reset. Signal strength set on BandStandIn reaches the radar
 * through the service. Key presses on BandStandIn go through the service to the function named by
 * UserPreferences.keySettingDateEn. The app's work is posted to the main looper or done on worker
 * threads, so each test runs that looper (idle, await or timed idling) before it asserts on views,
 * shadows or files. tearDown stops the service's polling and clears the shared music list so later
 * tests do not inherit them.
 */
package com.veltedor.btlinker;

import static com.veltedor.btlinker.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.location.Address;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.PowerManager;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veltedor.hosts.BandStandIn;
import com.veltedor.lib.bluetooth.ReceiveDeviceDataService;
import com.veltedor.util.AppUtils;
import com.veltedor.voice.VoiceAssistant;
import com.xinruizhi.btlinker.R;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

/**
 * The anti-lost radar, its lost places, the band's key and the remote camera, with the stand-in
 * band bound and the band service running.
 */
@RunWith(RobolectricTestRunner.class)
public class RadarTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Pictures are written to this folder, and pictures() counts them here.
	 */
	private final File folder = new File(Environment.getExternalStorageDirectory(), "btlinker");
	private BopLostActivity radar;
	private ReceiveDeviceDataService service;

	@Before
	public void setUp() {
		// Attached before the service is set up, so the service finds BandStandIn when it starts.
		BandStandIn.attach();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Every media source reports a duration of 150 and no preparation delay, so the alarm and
		// music players can be prepared and started without real files.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(150, 0));
		shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
		// UserPreferences fields are static and outlive a single test, so each field the radar and
		// key tests read is set again here.
		AppUtils.putPrefString("defend_bell", "1", app);
		// Shake-and-voice reminder, which is why a weak signal both vibrates and plays a bell in
		// the first test, unlike the Vibrate case chosen in the wheel test.
		UserPreferences.sSettingWayEn = app.getString(R.string.bt_shake_and_voice);
		UserPreferences.radarOpen = true;
		UserPreferences.radarNearFar = "Far";
		UserPreferences.keySettingDate = "";
		UserPreferences.takePicturePath = "";
		VoiceAssistant.isPictureActive = false;
		// Points the service at BandStandIn's address so it links to that band.
		UserPreferences.macAddress = BandStandIn.ADDRESS;
		// A screen that handles nothing is registered, as the main screen is before any of these.
		ReceiveDeviceDataService.setApiClient(new BaseActivity());
		// setupService runs the service's create and start. The idle then lets the link work it
		// posts complete before any test begins.
		service = Robolectric.setupService(ReceiveDeviceDataService.class);
		idle();
	}

	@After
	public void tearDown() {
		// The polling is static and would keep running into the next test if left.
		ReceiveDeviceDataService.stopPolling();
		VoiceAssistant.musicPaths.clear();
	}

	private Intent nextStarted() {
		// Each call takes one intent off the application's started-activity queue, and gives null
		// once it is empty.
		return shadowOf(app).getNextStartedActivity();
	}

	private BopLostActivity openRadar() {
		radar = Robolectric.buildActivity(BopLostActivity.class).setup().get();
		return radar;
	}

	private static int background(View view) {
		// Gives the resource id the background was inflated from, so it can be compared with
		// R.drawable ids.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	private static boolean vibrating() {
		Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
		return shadowOf(vibrator).isVibrating();
	}

	/** The band's key with the given function chosen in settings, as a fresh press. */
	private void pressKey(int function) {
		// The chosen function is stored by its English string, which is what the service reads.
		UserPreferences.keySettingDateEn = app.getString(function);
		// Resetting lastClickTime to 0 makes this press count as a fresh one rather than a quick
		// second press.
		ReflectionHelpers.setStaticField(UserPreferences.class, "lastClickTime", 0L);
		BandStandIn.pressKey();
		idle();
	}

	private File[] pictures() {
		File[] files = folder.listFiles();
		// listFiles gives null when the folder does not exist yet, which counts as no pictures.
		return files == null ? new File[0] : files;
	}

	/** The camera screen on a phone with a back and a front camera, its preview surface made. */
	private static TakePictureActivity openCamera(Intent intent) {
		Camera.CameraInfo back = new Camera.CameraInfo(), front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		// Camera ids 0 and 1 are back and front, which lets the switch button move to the front
		// camera.
		ShadowCamera.addCameraInfo(0, back);
		ShadowCamera.addCameraInfo(1, front);
		TakePictureActivity camera = Robolectric.buildActivity(TakePictureActivity.class, intent).setup().get();
		SurfaceView preview = (SurfaceView) camera.findViewById(R.id.surfaceView);
		// Robolectric makes no real surface, so surfaceCreated is called by hand to start the
		// preview.
		shadowOf(preview).getFakeSurfaceHolder().getCallbacks().forEach(c -> c.surfaceCreated(preview.getHolder()));
		return camera;
	}

	@Test
	public void aWeakSignalPastTheLimitAlarmsAndStoresThePlaceThatTheListShowsAStrongOneDoesNot() {
		// At -60 the radar shows "60DB", keeps the whole chain and does not vibrate. No location
		// client exists yet, because none is needed until the alarm.
		BandStandIn.setRssi(-60);
		BopLostActivity screen = openRadar();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals("60DB", ((TextView) screen.findViewById(R.id.distance)).getText().toString());
		assertEquals(R.drawable.chain_400, background(screen.chainIcon));
		assertFalse(vibrating());
		assertNull(screen.locationClient);

		// -95 is weaker than the Far limit, so after two seconds the chain is broken, the phone
		// vibrates and the bell plays.
		BandStandIn.setRssi(-95);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(R.drawable.break_chain, background(screen.chainIcon));
		assertTrue(vibrating());
		// The bell's MediaPlayer is held in alarmPlayer's private "player" field.
		MediaPlayer bell = ReflectionHelpers.getField(screen.alarmPlayer, "player");
		assertEquals(R.raw.m2, shadowOf(bell).getSourceResId());
		assertTrue(bell.isPlaying());

		Address address = new Address(Locale.UK);
		address.setAddressLine(0, "1 Harbour Road, Shenzhen");
		// The alarm created the location client. The fix is delivered on the main looper, so the
		// idle that follows shows the lost address.
		locate(screen.locationClient, address);
		idle();
		assertEquals(app.getString(R.string.lost_addr) + "1 Harbour Road, Shenzhen",
				((TextView) screen.findViewById(R.id.lost_address)).getText().toString());

		screen.findViewById(R.id.set).performClick();
		// The set button starts LostInfoActivity, and that same intent is used to build the list
		// screen.
		LostInfoActivity list = Robolectric.buildActivity(LostInfoActivity.class, nextStarted()).setup().get();
		ListView places = (ListView) list.findViewById(R.id.lostinfo_listview);
		assertEquals(1, places.getAdapter().getCount());
		View row = places.getAdapter().getView(0, null, places);
		assertEquals("1 Harbour Road, Shenzhen", ((TextView) row.findViewById(R.id.tv_lostaddress)).getText().toString());
		String time = ((TextView) row.findViewById(R.id.tv_losttime)).getText().toString();
		// The stored time is shown as year-month-day hours:minutes.
		assertTrue(time, time.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
	}

	@Test
	public void onAnEnglishPhoneTheReminderModeChosenInSettingsIsTheOneTheRadarUses() {
		// The reminder wheel opens on its first row, Vibrate; OK chooses it.
		Robolectric.buildActivity(WheelSettingsActivity.class,
				new Intent(app, WheelSettingsActivity.class).putExtra("choose", "mRemind")).setup();
		// This OK stores Vibrate as the reminder mode, so the later alarm vibrates and never
		// creates the bell's player.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		BandStandIn.setRssi(-95);
		BopLostActivity screen = openRadar();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertTrue(vibrating());
		assertNull(ReflectionHelpers.getField(screen.alarmPlayer, "player"));
	}

	@Test
	public void theMusicKeyStillPlaysAfterAPlayersBroadcastWithoutATrack() {
		VoiceAssistant.musicPaths.add(new File(folder, "song.mp3").getPath());
		// The broadcast carries no track extra. The key press after it must still play from
		// musicPaths.
		app.sendBroadcast(new Intent("com.android.music.metachanged"));
		idle();
		pressKey(R.string.bt_music);
		// The music player is two private fields deep: the service's voiceAssistant, then its
		// player.
		MediaPlayer music = ReflectionHelpers.getField(ReflectionHelpers.getField(service, "voiceAssistant"), "player");
		assertTrue(music.isPlaying());
	}

	@Test
	public void theMusicKeysWakeLockGoesWithTheBandService() {
		pressKey(R.string.bt_music);
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		// The music key takes a wake lock, and destroying the service must release it.
		assertTrue(lock.isHeld());
		service.onDestroy();
		assertFalse(lock.isHeld());
	}

	@Test
	public void searchMakesTheBandBeep() {
		openRadar().findViewById(R.id.btn_search).performClick();
		idle();
		List<byte[]> frames = BandStandIn.framesReceived();
		// The search button sends a frame to the band, and the third byte of the last frame
		// received is checked.
		assertEquals((byte) 0xA0, frames.get(frames.size() - 1)[2]);
	}

	@Test
	public void theRadarSwitchAndTheNearFarChoiceAreStoredAndRadarOffListensNoLonger() {
		BopLostActivity screen = openRadar();
		// One click each turns Far into Near and the radar on into off.
		screen.findViewById(R.id.btn_near_far).performClick();
		screen.findViewById(R.id.btn_on_off).performClick();
		// The statics are overwritten before loadUserInfo, so the asserts pass only if both
		// choices were written to storage.
		UserPreferences.radarOpen = true;
		UserPreferences.radarNearFar = "Far";
		UserPreferences.loadUserInfo();
		assertFalse(UserPreferences.radarOpen);
		assertEquals("Near", UserPreferences.radarNearFar);

		screen.finish();
		BopLostActivity again = openRadar();
		// A radar opened with Near reads back a limit of 110 and shows the off button.
		assertEquals(110, again.breakRssi);
		assertEquals(R.drawable.off, background(again.onOffButton));
		// The near view's two rings are half circles on a screen of any height.
		assertEquals(View.VISIBLE, again.nearView.getVisibility());
		// An 8×8 bitmap is enough, since only the arc calls are recorded, not the pixels.
		Canvas canvas = new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		again.nearView.draw(canvas);
		assertEquals(2, shadowOf(canvas).getArcPaintHistoryCount());
		for (int i = 0; i < 2; i++) {
			assertEquals(180f, shadowOf(canvas).getDrawnArc(i).startAngle, 0f);
			assertEquals(180f, shadowOf(canvas).getDrawnArc(i).sweepAngle, 0f);
		}
		// With the radar off, even -120 over four seconds leaves the distance blank and raises no
		// alarm.
		BandStandIn.setRssi(-120);
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		assertEquals("", ((TextView) again.findViewById(R.id.distance)).getText().toString());
		assertFalse(vibrating());
	}

	@Test
	public void aKeyPressWithTellTimeSpeaksTheTimeOnceWithinAQuickSecondPress() throws Exception {
		pressKey(R.string.tell_time);
		// The second press keeps the lastClickTime left by the first, so 5 ms later it falls
		// inside the quick-press window and is ignored.
		Thread.sleep(5);
		BandStandIn.pressKey();
		idle();
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		assertEquals(1, shadowOf(tts).getSpokenTextList().size());
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// One spoken time goes with exactly one notification, whose icon must be set.
		assertEquals(1, shadowOf(notifications).size());
		assertTrue(shadowOf(notifications).getAllNotifications().get(0).icon != 0);
	}

	@Test
	public void aKeyPressWithTakePicturesOpensTheCameraAndTheNextSavesAPicture() throws Exception {
		pressKey(R.string.take_pictures);
		Intent[] started = new Intent[1];
		// The camera screen may be started from a worker thread, so the queue is polled until an
		// intent appears.
		await(() -> (started[0] = nextStarted()) != null);
		assertEquals(TakePictureActivity.class.getName(), started[0].getComponent().getClassName());
		openCamera(started[0]);
		int before = pictures().length;

		// With the camera screen open, the same key now takes a picture, which is awaited as one
		// more file.
		pressKey(R.string.take_pictures);
		await(() -> pictures().length == before + 1);
	}

	@Test
	public void aKeyPressWithAppCustomLaunchesTheChosenApp() {
		UserPreferences.pkg = "org.example.notes";
		UserPreferences.cls = "org.example.notes.NotesActivity";
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(app, MainActivity.class);
		// The phone's top task is set to the app's MainActivity before the press.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
		pressKey(R.string.app_custom);
		assertEquals(new ComponentName("org.example.notes", "org.example.notes.NotesActivity"), nextStarted().getComponent());
	}

	@Test
	public void aKeyPressWithOffDoesNothing() {
		pressKey(R.string.Off);
		// With Off, nothing is started and nothing is spoken.
		assertNull(nextStarted());
		assertNull(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
	}

	@Test
	public void theShutterSavesAPictureAndShowsItAsTheNewestAndBackEndsTheCamera() throws Exception {
		folder.mkdirs();
		File old = new File(folder, "1.jpg");
		old.createNewFile();
		// A minute-old picture is the only file, so the camera screen shows it as savedFile on
		// opening.
		old.setLastModified(System.currentTimeMillis() - 60000);
		TakePictureActivity camera = openCamera(new Intent(app, TakePictureActivity.class));
		assertEquals(old, camera.savedFile);

		// The "TakePicture" broadcast acts as the shutter. The file is written off the main
		// thread, then three seconds of idling let the thumbnail update.
		app.sendBroadcast(new Intent("TakePicture"));
		await(() -> pictures().length == 2);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertFalse(old.equals(camera.savedFile));
		assertTrue(camera.savedFile.exists());
		camera.findViewById(R.id.tackpic_iv).performClick();
		// Tapping the thumbnail opens the picture with ACTION_VIEW.
		assertEquals(Intent.ACTION_VIEW, shadowOf(camera).getNextStartedActivity().getAction());

		camera.findViewById(R.id.switch_camera).performClick();
		assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, camera.cameraFacing);
		camera.findViewById(R.id.camera_back).performClick();
		// Back ends the camera, clears isPictureActive and sets the key back to Off.
		assertTrue(camera.isFinishing());
		assertFalse(VoiceAssistant.isPictureActive);
		assertEquals(app.getString(R.string.Off), UserPreferences.keySettingDateEn);
	}
}
