/*
 * Tests MainActivity as opened from the guide, against ServerStandIn and BandStandIn, which setUp
 * starts fresh for each test. openMain keeps the ActivityController in a field so that tests can
 * pause and resume the screen later. startService then creates ReceiveDeviceDataService from the
 * intent the screen started, which links the band. Helpers consume the app's queue of started
 * activities to reach the one wanted, wait for dialogs the app shows from its own threads, and run
 * the band's drop and relink on the main looper's clock. Tests that edit server data first move
 * the server onto a copy in a temporary folder, leaving ServerStandIn.FOLDER untouched.
 */
package com.veltedor.btlinker;

import static com.veltedor.btlinker.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.veltedor.hosts.BandStandIn;
import com.veltedor.hosts.ServerStandIn;
import com.veltedor.lib.bluetooth.ReceiveDeviceDataService;
import com.veltedor.util.AppUtils;
import com.xinruizhi.btlinker.R;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The main screen reached from the launcher, with the stand-in server and the stand-in band.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * JUnit gives each test a new temporary folder and deletes it afterwards; restartOnCopy's
	 * copies live there.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * restartOnCopy replaces this server, so tearDown stops whichever server is current.
	 */
	private ServerStandIn server;
	/**
	 * Only openMain sets this field, so a test that pauses or resumes the screen must open it
	 * through openMain first.
	 */
	private ActivityController<MainActivity> controller;

	@Before
	public void setUp() throws Exception {
		server = ServerStandIn.start(ServerStandIn.FOLDER);
		BandStandIn.attach();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Every media source is reported as 150 ms long with no preparation delay, so the alarm
		// player can prepare and play at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(150, 0));
		// Both location permissions are granted before any screen is built, so the screens'
		// permission checks find them held.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
	}

	@After
	public void tearDown() {
		server.stop();
		// The main screen's check timer outlives the test; with the switch off it rings no bell.
		AppUtils.putPrefString("defend_switch", "false", app);
	}

	/** A server on a copy of the stand-in's data, which the test may then change. */
	private File restartOnCopy() throws Exception {
		// The running server is stopped before another one is started on the copy.
		server.stop();
		File data = folder.newFolder();
		// Only the folder's top-level entries are copied. The target folder is new, so no copy
		// meets an existing file.
		for (File file : ServerStandIn.FOLDER.listFiles()) {
			Files.copy(file.toPath(), new File(data, file.getName()).toPath());
		}
		// The new server reads the returned folder, so later edits to its files reach the server's
		// next answers; the weather and version tests rely on this.
		server = ServerStandIn.start(data);
		return data;
	}

	/** The launcher's guide, its start button on the last page, then the main screen it opens. */
	private MainActivity openMain() {
		controller = Robolectric.buildActivity(MainActivity.class, mainFromGuide()).setup();
		return controller.get();
	}

	/** The band service as the system creates it for the main screen's start, with a band saved. */
	private void startService() {
		// The first service the main screen started must be ReceiveDeviceDataService, or the
		// assertion fails.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(ReceiveDeviceDataService.class.getName(), started.getComponent().getClassName());
		// The band address is set before create, so the created service links to
		// BandStandIn.ADDRESS.
		UserPreferences.macAddress = BandStandIn.ADDRESS;
		Robolectric.buildService(ReceiveDeviceDataService.class, started).create();
		// Idling runs the link's posted callbacks; after that the binding tile reads Unbind band.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The bell the screen's player holds now, or null. */
	private static MediaPlayer bell(MainActivity main) {
		// Reads the private player field of alarmPlayer by reflection. It is null while no bell is
		// held.
		return ReflectionHelpers.getField(main.alarmPlayer, "player");
	}

	/** The band drops the link; the service links again 5 s later. */
	private static void dropAndReturn(Runnable whileAway) {
		BandStandIn.dropLink();
		// Idling lets the drop reach the screen before whileAway checks it.
		shadowOf(Looper.getMainLooper()).idle();
		whileAway.run();
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
	}

	/** The dialog with the title, once the app has shown it. */
	private static AlertDialog dialogTitled(String title) throws InterruptedException {
		// A one-element array is used because the lambda cannot assign a local. Of the shown
		// dialogs, the last one with both the title and a positive button is returned.
		AlertDialog[] found = new AlertDialog[1];
		await(() -> {
			// A copy: the app's update check shows its dialog from its own thread.
			for (Dialog dialog : new ArrayList<Dialog>(ShadowDialog.getShownDialogs())) {
				if (title.equals(String.valueOf(shadowOf(dialog).getTitle()))
						&& ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE) != null) {
					found[0] = (AlertDialog) dialog;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** The next screen started for the class, past the others started before it. */
	private Intent nextStarted(String className) {
		Intent intent;
		// Each call takes intents off the queue, so the ones skipped here are gone for later
		// calls. Intents with no component, such as action-only ones, are passed over.
		while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
			if (intent.getComponent() != null && className.equals(intent.getComponent().getClassName())) {
				return intent;
			}
		}
		// Reached when the queue empties without a match.
		throw new AssertionError(className + " not started");
	}

	@Test
	public void mainScreenFromTheLauncherShowsTheUserCardAndTheBandLink() throws Exception {
		MainActivity main = openMain();
		// The main screen also starts the scan screen. Taking it off the queue leaves the settings
		// intent checked below next in line.
		nextStarted(DeviceScanActivity.class.getName());
		// OK on the permission dialog leads to the notification listener settings.
		dialogTitled("Permission setting").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
				shadowOf(app).getNextStartedActivity().getAction());
		// With nobody logged in, the card shows the default name, height and weight and offers
		// Login.
		assertEquals("Anony", text(main, R.id.textView_login_name));
		assertEquals("Height: 170cm", text(main, R.id.textView_login_stature));
		assertEquals("Weight: 65kg", text(main, R.id.textView_login_weight));
		assertEquals("Login", text(main, R.id.textView_exit));
		assertEquals("Bind band", text(main, R.id.textView_binding));
		startService();
		assertEquals("Unbind band", text(main, R.id.textView_binding));
		// While the band is away the tile offers binding again; after the relink it is back to
		// Unbind band.
		dropAndReturn(() -> assertEquals("Bind band", text(main, R.id.textView_binding)));
		assertEquals("Unbind band", text(main, R.id.textView_binding));
	}

	@Test
	public void theBindingTileWhileLinkedReleasesTheBandForGood() {
		MainActivity main = openMain();
		startService();
		// A click while linked starts Loading and unbinds the band.
		main.findViewById(R.id.layout_binding).performClick();
		ActivityController<Loading> loading = Robolectric.buildActivity(Loading.class,
				nextStarted(Loading.class.getName())).setup();
		// Three seconds on the looper's clock let the unbinding finish and Loading close itself.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertFalse(BandStandIn.isLinked());
		assertTrue(loading.get().isFinishing());
		assertEquals("Bind band", text(main, R.id.textView_binding));
		// The service does not link again by itself.
		ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
		assertFalse(BandStandIn.isLinked());
		loading.destroy();
	}

	@Test
	public void theFirmwarePromptOffersTheServersNewerFirmwareAndOkOpensTheUpdate() throws Exception {
		MainActivity main = openMain();
		startService();
		// Waits until the screen holds the server's firmware list.
		await(() -> main.versionList != null);
		// About asks the band for its firmware and keeps it for the prompt.
		BandStandIn.setFirmware(2, 0, 5);
		// The main screen is paused first, so that its resume after About brings up the firmware
		// prompt.
		controller.pause();
		main.findViewById(R.id.right_layout_about).performClick();
		Robolectric.buildActivity(AboutActivity.class, nextStarted(AboutActivity.class.getName())).setup().pause();
		// Idling delivers the band's firmware answer to About, which stores it under m_sFWVersion.
		idle();
		assertEquals("2.0.5", AppUtils.getPrefString("m_sFWVersion", app));
		controller.resume();
		// The prompt is the latest dialog right after resume.
		AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.haveFirmware), shadowOf(prompt).getMessage());
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// The check follows 200 ms later, as the daily frequency has it.
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		// OK, followed by the check, sets isfirmwareupdate to true and starts FwUpdateActivity.
		assertEquals("true", AppUtils.getPrefString("isfirmwareupdate", app));
		nextStarted(com.veltedor.views.FwUpdateActivity.class.getName());
	}

	@Test
	public void aTileAndAMenuItemOpenTheirScreens() {
		MainActivity main = openMain();
		main.findViewById(R.id.layout_sports).performClick();
		// Each click's screen is taken off the queue in turn.
		nextStarted(SportsActivity.class.getName());
		main.findViewById(R.id.right_layout_info).performClick();
		nextStarted(mActivity.class.getName());
	}

	@Test
	public void weatherCardFillsFromTheServerForTheCityOfTheFixAndRefreshesOnResume() throws Exception {
		// A copy is needed because this test rewrites weather.txt.
		File data = restartOnCopy();
		MainActivity main = openMain();
		Address address = new Address(Locale.CHINA);
		address.setLocality("深圳市");
		// The fix's locality 深圳市 is shown as 深圳. The card fills from the server's line for that
		// city once it turns visible.
		locate(main.locationClient, address);
		await(() -> main.cityText.getVisibility() == View.VISIBLE);
		assertEquals("深圳", main.cityText.getText().toString());
		assertEquals("18~26°C", main.temperatureText.getText().toString());
		assertEquals("31", main.pmText.getText().toString());
		// Sunny gives s_13 here and Haze gives s_12 below.
		assertEquals(R.drawable.s_13, shadowOf(main.weatherIcon.getDrawable()).getCreatedFromResId());
		File weather = new File(data, "weather.txt");
		// The city's line holds city, weather, wind and temperature separated by |. Rewriting it
		// changes what the server sends next.
		Files.write(weather.toPath(), new String(Files.readAllBytes(weather.toPath()), "UTF-8")
				.replace("深圳|Sunny|South wind 2|18~26°C", "深圳|Haze|Calm|20~27°C").getBytes("UTF-8"));
		// Pausing and resuming makes the screen ask the server again, which the new temperature
		// shows.
		controller.pause().resume();
		await(() -> "20~27°C".equals(main.temperatureText.getText().toString()));
		assertEquals(R.drawable.s_12, shadowOf(main.weatherIcon.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void aCityPm25AheadOfTheDaysStillFillsTheWeatherCardFromTheDays() {
		MainActivity main = openMain();
		// Day d gets pm25 3d and temperature 18~2d°C. So day 1 is 18~21°C and day 4 has pm25 34,
		// while the city's own pm25, ahead of the days, is 40.
		StringBuilder xml = new StringBuilder("<forecast><date>2024-05-01</date><results><pm25>40</pm25>");
		for (int day = 1; day <= 4; day++) {
			xml.append("<day><date>2024-05-0" + day + "</date><weather>Sunny</weather><wind>Calm</wind><pm25>3" + day
					+ "</pm25><temperature>18~2" + day + "°C</temperature></day>");
		}
		// The weather thread's answer for the city, handed to the screen as the thread does.
		main.weatherCity = "深圳";
		main.weatherSource = xml.append("</results></forecast>").toString();
		main.weatherHandler.sendEmptyMessage(0);
		idle();
		// The card takes its temperature from the first day and shows 34, the fourth day's pm25,
		// not the city's 40.
		assertEquals("18~21°C", main.temperatureText.getText().toString());
		assertEquals("34", main.pmText.getText().toString());
		assertEquals(R.drawable.s_13, shadowOf(main.weatherIcon.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void alarmRingsTheChosenBellWhileTheBandIsAwayWithDefendOn() {
		MainActivity main = openMain();
		startService();
		// The switch is turned on only after the band is linked.
		AppUtils.putPrefString("defend_switch", "true", app);
		MediaPlayer[] rung = new MediaPlayer[1];
		dropAndReturn(() -> {
			// The check runs directly instead of waiting for the screen's timer. Idling then lets
			// its posted work reach the player.
			new DefendCheckTask(main).run();
			shadowOf(Looper.getMainLooper()).idle();
			rung[0] = bell(main);
			// A looping bell keeps ringing until a later check stops it.
			assertTrue(rung[0].isPlaying() && rung[0].isLooping());
			// defend_bell 1, as the guide set it, is the second bell.
			assertEquals(R.raw.m2, shadowOf(rung[0]).getSourceResId());
		});
		// Once the band is back, the next check lets go of the bell.
		new DefendCheckTask(main).run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, bell(main));
		// END shows that the player was released, not merely stopped.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(rung[0]).getState());
	}

	@Test
	public void closingTheMainScreenEndsItsCheckTimer() throws Exception {
		MainActivity main = openMain();
		controller.pause().stop().destroy();
		// Any message 200 already queued is removed, so one present after the sleep must have been
		// posted after destroy.
		main.mainHandler.removeMessages(200);
		// The timer checks every 3 s.
		Thread.sleep(3200);
		assertFalse(main.mainHandler.hasMessages(200));
	}

	@Test
	public void alarmStaysSilentWhenTheBandDropsWithDefendOff() {
		MainActivity main = openMain();
		startService();
		// defend_switch stays false, as the guide wrote it and tearDown sets it.
		dropAndReturn(() -> {
			new DefendCheckTask(main).run();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(null, bell(main));
		});
	}

	@Test
	public void newerVersionXmlOffersTheDownloadAndHandsTheApkToTheInstaller() throws Exception {
		File release = restartOnCopy();
		File version = new File(release, "version.xml");
		// Raising versionCode in the copy's version.xml from 1 to 2 is what brings up the update
		// dialog here.
		Files.write(version.toPath(), new String(Files.readAllBytes(version.toPath()), "UTF-8")
				.replace("<versionCode>1<", "<versionCode>2<").getBytes("UTF-8"));
		// These bytes are no real package; the test only checks that they arrive unchanged.
		byte[] apk = "PK not really an apk".getBytes("UTF-8");
		Files.write(new File(release, "BtLinker.apk").toPath(), apk);
		openMain();
		dialogTitled("Version update").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent[] install = new Intent[1];
		// Every started activity is drained until an ACTION_VIEW one appears, since the download
		// completes on the app's own thread.
		await(() -> {
			Intent intent;
			while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
				if (Intent.ACTION_VIEW.equals(intent.getAction())) {
					install[0] = intent;
				}
			}
			return install[0] != null;
		});
		// The view intent carries the package-archive type and a file under external storage,
		// which setUp reported as mounted.
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		File saved = new File(install[0].getData().getPath());
		assertEquals(new File(Environment.getExternalStorageDirectory(), "updateApkFile/BtLinker.apk"),
				saved);
		assertEquals(new String(apk, "UTF-8"), new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
	}

	@Test
	public void newsListsWhatTheServerHoldsForThePhonesLanguage() throws Exception {
		MainActivity main = openMain();
		main.findViewById(R.id.right_layout_info).performClick();
		mActivity news = Robolectric.buildActivity(mActivity.class,
				nextStarted(mActivity.class.getName())).setup().get();
		ListView list = news.getListView();
		// Waits until the adapter holds the server's two entries.
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals("Walk 10,000 steps in May", ((MessageItem) list.getAdapter().getItem(0)).getTitle());
		assertEquals("2024-04-15", ((MessageItem) list.getAdapter().getItem(1)).getTime());
	}

	@Test
	@Config(qualifiers = "zh")
	public void newsOnAChinesePhoneListsTheServersChineseTitles() throws Exception {
		// Built directly, without the guide or the main screen; the zh qualifier makes the phone's
		// language Chinese.
		ListView list = Robolectric.buildActivity(mActivity.class).setup().get().getListView();
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals("五月万步挑战", ((MessageItem) list.getAdapter().getItem(0)).getTitle());
	}

	@Test
	public void heartRateMenuItemOpensItsScreen() {
		openMain().findViewById(R.id.right_layout_temp).performClick();
		nextStarted(HearRateActivity.class.getName());
	}

	@Test
	public void newsWithoutAnAnswerFromTheServerSaysSo() throws Exception {
		// With no server the list fails to load, and the screen reports this in a toast.
		server.stop();
		Robolectric.buildActivity(mActivity.class).setup();
		await(() -> "Could not load the list".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Refuses the process's exit, so that the test sees Exit end the app. */
	private static final class ExitRefused extends SecurityManager {
		/**
		 * Permitting every other check is what lets the finally block remove this manager again.
		 */
		@Override
		public void checkPermission(Permission perm) {
		}

		@Override
		public void checkExit(int status) {
			throw new SecurityException("exit " + status);
		}
	}

	@Test
	public void backOffersMinimizeAndExitWhichSavesAndEndsTheApp() {
		MainActivity main = openMain();
		startService();
		// The first Back shows the popup instead of leaving the screen.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// tv_run minimizes: the task moves to the back and the popup closes.
		main.popupView.findViewById(R.id.tv_run).performClick();
		assertTrue(shadowOf(main).isTaskMovedToBack());
		assertFalse(main.popupWindow.isShowing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.popupWindow.isShowing());
		// The nickname is set just before Exit, so that the test can see it saved.
		UserPreferences.nickname = "Runner";
		System.setSecurityManager(new ExitRefused());
		try {
			// tv_popup is Exit, and its click ends in System.exit(0).
			main.popupView.findViewById(R.id.tv_popup).performClick();
			fail("the app did not exit");
		} catch (SecurityException expected) {
			assertEquals("exit 0", expected.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
		// These checks run after the exit was refused. So the process kill, the service stop and
		// the saved nickname all happened before the exit call.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertEquals(ReceiveDeviceDataService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals("Runner", app.getSharedPreferences("BTLinkerUserInfo", 0).getString("nickname", null));
	}

	@Test
	public void logoutFromTheMenuEndsLoggedOut() {
		// Saved before the screen opens, so the card offers Exit at once.
		AppUtils.saveLoginState(app, true);
		MainActivity main = openMain();
		assertEquals("Exit", text(main, R.id.textView_exit));
		main.findViewById(R.id.right_layout_exit).performClick();
		ExitLoginActivity logout = Robolectric.buildActivity(ExitLoginActivity.class,
				nextStarted(ExitLoginActivity.class.getName())).setup().get();
		logout.findViewById(R.id.btn_exit_ok).performClick();
		assertTrue(logout.isFinishing());
		assertFalse(AppUtils.isLoggedIn(app));
		// The card reads the login state again on resume.
		controller.pause().resume();
		assertEquals("Login", text(main, R.id.textView_exit));
	}
}
