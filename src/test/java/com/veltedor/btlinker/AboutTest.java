package com.veltedor.btlinker;

import static com.veltedor.btlinker.Screens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;

import com.baidu.inf.iis.bcs.BaiduBCS;
import com.veltedor.hosts.BandStandIn;
import com.veltedor.hosts.ServerStandIn;
import com.veltedor.lib.update.BcsStorage;
import com.veltedor.lib.update.ServerApi;
import com.veltedor.views.FwUpdateActivity;
import com.xinruizhi.btlinker.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * About and what it opens (the band's firmware update, feedback, the intro video), the update
 * screen, and the cloud storage, with the stand-in band and server.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {
	/**
	 * Each folder made through this rule is deleted after its test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final Application app = RuntimeEnvironment.getApplication();
	private ServerStandIn server;

	@Before
	public void setUp() throws Exception {
		server = ServerStandIn.start(ServerStandIn.FOLDER);
		BandStandIn.attach();
		// The static saved-band address is reset so every test starts on the default band,
		// whatever an earlier test left there.
		UserPreferences.macAddress = UserPreferences.defaultMacAddress;
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** A server on a copy of the stand-in's data, with a newer app (versionCode 2) and its apk. */
	private byte[] serveNewerApp() throws Exception {
		// The running server is stopped before the copy is served; tearDown then stops the
		// replacement, since server now refers to it.
		server.stop();
		File data = folder.newFolder();
		for (File file : ServerStandIn.FOLDER.listFiles()) {
			Files.copy(file.toPath(), new File(data, file.getName()).toPath());
		}
		File version = new File(data, "version.xml");
		// The "<" in the pattern makes only a versionCode of exactly 1 match, so "10" would not
		// become "20".
		Files.write(version.toPath(), new String(Files.readAllBytes(version.toPath()), "UTF-8")
				.replace("<versionCode>1<", "<versionCode>2<").getBytes("UTF-8"));
		// Not a real package; the install test compares only the bytes.
		byte[] apk = "PK not really an apk".getBytes("UTF-8");
		Files.write(new File(data, "BtLinker.apk").toPath(), apk);
		server = ServerStandIn.start(data);
		return apk;
	}

	private static AboutActivity openAbout() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// Runs the posts queued while the activity was set up.
		shadowOf(Looper.getMainLooper()).idle();
		return about;
	}

	private Intent nextStarted(Class<?> screen) {
		// Each call takes the next intent off the queue, so calls must follow the order in which
		// screens were started.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void aboutShowsTheBandsFirmwareAndBatteryAndItsRowOpensTheFrequencyWheel() {
		linkBand();
		// Major, minor and patch appear on screen as "2.0.5", and battery level 60 as the battery2
		// picture.
		BandStandIn.setFirmware(2, 0, 5);
		BandStandIn.setBattery(60);
		AboutActivity about = openAbout();
		assertEquals("1.0", text(about, R.id.tv_versionCode));
		assertEquals("2.0.5", text(about, R.id.et_synch_version));
		assertEquals(R.drawable.battery2,
				shadowOf(about.findViewById(R.id.et_synch_battery).getBackground()).getCreatedFromResId());
		assertEquals(about.getString(R.string.manual), text(about, R.id.tv_update));
		about.findViewById(R.id.layout_update).performClick();
		// The update row opens the wheel settings screen with "update" in its choose extra.
		assertEquals("update", nextStarted(WheelSettingsActivity.class).getStringExtra("choose"));
	}

	@Test
	public void checkUpdateWithANewerAppOnTheServerOffersTheDownload() throws Exception {
		serveNewerApp();
		// Wi-Fi is reported as connected before About opens.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
				ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		AboutActivity about = openAbout();
		about.findViewById(R.id.checkUpdate_layout).performClick();
		// Moves the main looper on 300 ms so the check's delayed posts run.
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Version update", shadowOf(offer).getTitle().toString());
		assertEquals("Download", offer.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertFalse(about.progressDialog.isShowing());
		// No storage is mounted in these tests: the download says so.
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The message can arrive after further posts, so the test waits for it instead of reading
		// it at once.
		await(() -> "No SD card".equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage())));
	}

	/** The band at 2.0.5, About's firmware row, and the update screen it opens, once start is enabled. */
	private ActivityController<FwUpdateActivity> openFirmwareUpdate() throws Exception {
		linkBand();
		BandStandIn.setFirmware(2, 0, 5);
		AboutActivity about = openAbout();
		// Waits for About's list field to be filled before tapping the firmware row.
		await(() -> about.list != null);
		about.findViewById(R.id.FirmwareUpgrade_layout).performClick();
		ActivityController<FwUpdateActivity> controller = Robolectric.buildActivity(FwUpdateActivity.class,
				nextStarted(FwUpdateActivity.class)).setup();
		View start = controller.get().findViewById(R.id.btn_start);
		// Start stays disabled until the image is loaded.
		assertFalse(start.isEnabled());
		// The band answers the start packet, the screen drops the link, and 1 s later links again.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		await(start::isEnabled);
		return controller;
	}

	@Test
	public void theFirmwareUpdateMovesTheBandToTheNewVersionAndReportsSuccess() throws Exception {
		ActivityController<FwUpdateActivity> controller = openFirmwareUpdate();
		FwUpdateActivity update = controller.get();
		update.findViewById(R.id.btn_start).performClick();
		// The band asks for the first block at once; the screen sends it 5 s later, free meanwhile.
		idle();
		// Right after the first request the screen is still open, waiting out its 5 s delay.
		assertFalse(update.isFinishing());
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		// After the delay the blocks go out and the screen finishes by itself.
		await(update::isFinishing);
		// The toast is the screen's success message.
		assertEquals("升级成功", ShadowToast.getTextOfLatestToast());
		// The update screen is fully torn down before the new version is checked.
		controller.pause().stop().destroy();
		// The band service hears the band again and links it 5 s after the screen let it go.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals("2.1.0", text(openAbout(), R.id.et_synch_version));
	}

	@Test
	public void backLeavesAnUpdateThatFoundTheLinkLostOnTheWay() throws Exception {
		ActivityController<FwUpdateActivity> controller = openFirmwareUpdate();
		FwUpdateActivity update = controller.get();
		update.findViewById(R.id.btn_start).performClick();
		idle();
		// Leaving the screen lets the band go; back on it, the screen finds the link lost.
		controller.pause().resume();
		// Runs the posts that resume queued, which bring up the lost-link dialog.
		idle();
		AlertDialog lost = (AlertDialog) ShadowDialog.getLatestDialog();
		// The same message the block timeout shows as a toast.
		assertEquals(app.getString(R.string.FirmwareUpgrade_msg), shadowOf(lost).getMessage());
		lost.onBackPressed();
		// Back closes the dialog first, then leaves the screen.
		update.onBackPressed();
		assertTrue(update.isFinishing());
	}

	@Test
	public void feedbackReachesTheServerAndAnEmptyTextIsRefused() throws Exception {
		ServerApi.register(app, "ann@mail.example", "secret1");
		UserPreferences.loginName = "ann@mail.example";
		openAbout().findViewById(R.id.Feedback_layout).performClick();
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class,
				nextStarted(FeedbackActivity.class)).setup().get();
		feedback.findViewById(R.id.btn_feedback).performClick();
		// An empty text is refused with a toast and the screen stays open.
		assertEquals(feedback.getString(R.string.advice_cannot_be_empty), ShadowToast.getTextOfLatestToast());
		((EditText) feedback.findViewById(R.id.et_feedback)).setText("A longer battery, please");
		// A page that is no answer is a failure, and the screen stays to send the text again.
		ServerApi.serverUrl = ServerApi.baseUrl + "/version.xml";
		// The request goes to a page that is not the API, so the answer is taken as a failure.
		feedback.findViewById(R.id.btn_feedback).performClick();
		String failed = feedback.getString(R.string.userinfo_sava_error);
		await(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(feedback.isFinishing());
		// Points back at the API so the retry succeeds.
		ServerApi.serverUrl = ServerApi.baseUrl + "/api";
		feedback.findViewById(R.id.btn_feedback).performClick();
		await(feedback::isFinishing);
		assertEquals(feedback.getString(R.string.userinfo_sava_success), ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("ann@mail.example|A longer battery, please"), server.texts());
	}

	@Test
	public void theVideoPlaysAndReplaysOnItsButton() throws Exception {
		// Registers a 1000 ms clip with no preparation delay for the raw video's URI so the shadow
		// player can play it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/"
				+ R.raw.btlinker), new ShadowMediaPlayer.MediaInfo(1000, 0));
		openAbout().findViewById(R.id.vidio_layout).performClick();
		VidioActivity video = Robolectric.buildActivity(VidioActivity.class, nextStarted(VidioActivity.class))
				.setup().get();
		await(() -> video.mediaPlayer.isPlaying());
		// Away and back: the surface goes and comes again, and the video goes on where it was.
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
		// As a phone's player: one used in a state it cannot take goes into its error state.
		shadowOf(video.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		ShadowSurfaceView.FakeSurfaceHolder surface = shadowOf((SurfaceView) video.findViewById(R.id.surfaceView))
				.getFakeSurfaceHolder();
		// Every registered callback sees the surface go and come back, as happens when the user
		// leaves and returns.
		for (SurfaceHolder.Callback callback : surface.getCallbacks()) {
			callback.surfaceDestroyed(surface);
			callback.surfaceCreated(surface);
		}
		await(() -> video.mediaPlayer.isPlaying());
		// A position of at least 400 ms shows the video resumed rather than restarted; the message
		// reports the actual position on failure.
		assertTrue(String.valueOf(video.mediaPlayer.getCurrentPosition()), video.mediaPlayer.getCurrentPosition() >= 400);
		// One more second takes playback past the 1000 ms clip, so the play button shows.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(View.VISIBLE, video.playButton.getVisibility());
		video.playButton.performClick();
		assertEquals(View.GONE, video.playButton.getVisibility());
		await(() -> video.mediaPlayer.isPlaying());
	}

	@Test
	public void theUpdateScreensDownloadConfirmedInTheDialogHandsTheApkToTheInstaller() throws Exception {
		byte[] apk = serveNewerApp();
		UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class).setup().get();
		update.findViewById(R.id.btn_download).performClick();
		// The download asks for confirmation through a dialog screen started for a result.
		ShadowActivity.IntentForResult asked = shadowOf(update).getNextStartedActivityForResult();
		assertEquals(DownLoadDialog.class.getName(), asked.intent.getComponent().getClassName());
		DownLoadDialog dialog = Robolectric.buildActivity(DownLoadDialog.class, asked.intent).setup().get();
		dialog.findViewById(R.id.btn_download_Covered).performClick();
		assertTrue(dialog.isFinishing());
		// The dialog's result code is handed back by hand because the two activities were built
		// separately.
		shadowOf(update).receiveResult(asked.intent, shadowOf(dialog).getResultCode(), null);
		// Waits for the download thread so the installer intent is posted before the looper runs.
		update.downloadThread.join();
		shadowOf(Looper.getMainLooper()).idle();
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The installer gets a file whose bytes match the ones served.
		assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	@Test
	public void theCloudStorageGivesBackTheBytesUploaded() throws Exception {
		BaiduBCS.FOLDER = folder.newFolder("bcs");
		File picture = new File(folder.newFolder(), BandStandIn.ADDRESS + ".png");
		// The first bytes of a PNG signature followed by arbitrary bytes; only the bytes are
		// compared.
		byte[] bytes = { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 };
		Files.write(picture.toPath(), bytes);
		BcsStorage.upload("user", BandStandIn.ADDRESS, picture);
		// The download goes to a separate folder so the copy cannot be the uploaded file itself.
		File copy = new File(folder.newFolder(), BandStandIn.ADDRESS + ".png");
		assertTrue(BcsStorage.download("user", BandStandIn.ADDRESS, copy));
		assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));
	}
}
