/*
 * Tests the profile screen, its wheel pickers and its avatar paths against ServerStandIn and
 * BandStandIn. openMain opens the main screen, binds and links the band, registers an account with
 * the server and sets the UserPreferences login fields directly. Saves and avatar paths therefore
 * run as a signed-in account, and tearDown clears the login flag and the defend switch. Pickers
 * are driven by drag, which sends a touch sequence to a WheelView and runs the looper clock until
 * it settles, using rowHeight as the step. waitFor covers background work by both sleeping and
 * advancing the looper clock, and the picture tests register Gallery as the media provider.
 */
package com.veltedor.btlinker;

import static com.veltedor.btlinker.Screens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.soundcloud.android.crop.CropImageActivity;
import com.veltedor.hosts.BandStandIn;
import com.veltedor.hosts.ServerStandIn;
import com.veltedor.lib.bluetooth.ReceiveDeviceDataService;
import com.veltedor.lib.update.ServerApi;
import com.veltedor.util.AppUtils;
import com.veltedor.wheel.WheelView;
import com.xinruizhi.btlinker.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import java.util.Calendar;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	/**
	 * JUnit needs a rule field to be public.
	 */
	@Rule
	public final KeepUserPreferences keepUserPreferences = new KeepUserPreferences();
	/**
	 * saveRefusesANameWithHash stops this server and then starts a new one, so tearDown always has
	 * a running server to stop.
	 */
	private ServerStandIn server;

	@Before
	public void setUp() throws Exception {
		server = ServerStandIn.start(ServerStandIn.FOLDER);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		BandStandIn.attach();
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
		// openMain and the save test set loggedIn directly, so it is put back to false for the
		// next test.
		AppUtils.loggedIn = false;
		AppUtils.putPrefString("defend_switch", "false", RuntimeEnvironment.getApplication());
	}

	/** The main screen with the stand-in band bound and linked, and a user signed in. */
	private static ActivityController<MainActivity> openMain() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, mainFromGuide()).setup();
		UserPreferences.macAddress = BandStandIn.ADDRESS;
		// macAddress is set before the service is created, so the service links to the band; the
		// idle lets the link's callbacks run.
		Robolectric.setupService(ReceiveDeviceDataService.class);
		ShadowLooper.idleMainLooper();
		// Registers the account on the server, so that later logins with the same password
		// succeed. The fields below then stand as if the user had logged in, without going through
		// a login screen.
		ServerApi.register(RuntimeEnvironment.getApplication(), "ann@mail.example", "secret");
		UserPreferences.loginName = "ann@mail.example";
		UserPreferences.loginPassword = "secret";
		UserPreferences.registDate = "2020-01-01";
		AppUtils.loggedIn = true;
		return main;
	}

	/** The screen built from the next intent the app started for it, past the others. */
	private static <T extends Activity> ActivityController<T> started(Class<T> screen) {
		Intent intent;
		// Intents before the match are discarded. The loop expects the screen to be in the queue,
		// since it has no stop once the queue is empty.
		do {
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		} while (!screen.getName().equals(intent.getComponent().getClassName()));
		return Robolectric.buildActivity(screen, intent).setup();
	}

	/** Runs the main looper, its clock going on, until done holds, while the app's threads work. */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Runs at most 300 rounds of 10 ms real sleep plus 100 ms on the looper clock. That is
		// about 3 s of real time and 30 s of looper time before the final assertion.
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
		assertTrue(done.getAsBoolean());
	}

	/** Opens a picker by its intent and returns its dialog. */
	private static Dialog open(Class<? extends Activity> picker) {
		// The picker is built from its own intent rather than through a profile row. It shows its
		// wheel in a dialog, which is the latest one after idling.
		Robolectric.buildActivity(picker, new Intent(RuntimeEnvironment.getApplication(), picker)).setup();
		ShadowLooper.idleMainLooper();
		return ShadowDialog.getLatestDialog();
	}

	private static int rowHeight() {
		// The test takes a wheel row to be 50 dp tall: at density 1.0 that is 50 px, so dragging k
		// rows moves k*50 px.
		return (int) (50 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density);
	}

	/** A finger drags the wheel up by dy pixels (down if negative) in the given time, then lets go. */
	private static void drag(View wheel, int dy, long millis) {
		long t = SystemClock.uptimeMillis();
		int y = 300;
		// All events share the down time t. For drag(wheel, 50, 1000) the finger goes from y 300
		// to 275 at t+500 and 250 at t+1000, and lifts at t+1500.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + millis / 2, MotionEvent.ACTION_MOVE, 10, y - dy / 2, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + millis, MotionEvent.ACTION_MOVE, 10, y - dy, 0));
		// A slow drag rests before the finger lifts, so it is no fling.
		long up = t + millis + (millis > 100 ? 500 : 0);
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, up, MotionEvent.ACTION_UP, 10, y - dy, 0));
		// Ten seconds of looper time let any scroll or fling settle onto a row.
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
	}

	private static String stored(String name) {
		// Reads the app's BTLinkerUserInfo preferences (mode 0, private); null when the key is
		// absent.
		return RuntimeEnvironment.getApplication().getSharedPreferences("BTLinkerUserInfo", 0).getString(name, null);
	}

	@Test
	public void eachPickerStoresItsValueOnOkAndKeepsTheOldOneOnCancel() throws Exception {
		// Each row holds the picker, the UserPreferences field it sets and the value expected
		// after one row up. The expected values do not follow from the 42 stored first, so each
		// wheel starts from its own position.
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
			// getField finds public fields only; set and get take null because the fields are
			// static.
			java.lang.reflect.Field field = UserPreferences.class.getField((String) picker[1]);
			field.set(null, "42");

			Dialog dialog = open(type);
			// The wheel is moved before Cancel, so the test shows that a changed selection is
			// dropped, not just an untouched one.
			drag(dialog.findViewById(R.id.wheel_month), rowHeight(), 1000);
			dialog.findViewById(R.id.btn_cencel).performClick();
			assertEquals(type.getSimpleName(), "42", field.get(null));

			dialog = open(type);
			drag(dialog.findViewById(R.id.wheel_month), rowHeight(), 1000);
			// sel_date already shows the new value before OK is pressed.
			assertEquals(picker[2], ((android.widget.TextView) dialog.findViewById(R.id.sel_date)).getText().toString());
			dialog.findViewById(R.id.btn_ok).performClick();
			assertEquals(type.getSimpleName(), picker[2], field.get(null));
			// OK writes the value both to the static field and to the stored preferences.
			assertEquals(type.getSimpleName(), picker[2], stored((String) picker[1]));
		}
	}

	@Test
	public void birthdayPickerStoresTheChosenDate() {
		UserPreferences.birthday = "1980-01-01";
		Calendar today = Calendar.getInstance();
		Dialog dialog = open(WheelViewDateActivity.class);
		// A negative dy drags down, moving the year wheel ten rows back.
		drag(dialog.findViewById(R.id.wheel_year), -10 * rowHeight(), 1000);
		dialog.findViewById(R.id.btn_ok).performClick();
		// Ten years back, the day kept within its month (29 February gives the 28th).
		today.add(Calendar.YEAR, -10);
		assertEquals(String.format("%d-%02d-%02d", today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1,
				today.get(Calendar.DAY_OF_MONTH)), UserPreferences.birthday);
	}

	@Test
	public void cyclicWheelsWrapAroundAndOthersStopAtTheirEnds() {
		Dialog dialog = open(WheelHeightActivity.class);
		WheelView wheel = (WheelView) dialog.findViewById(R.id.wheel_month);
		// From 170 (row 130) up past 300, the last row, on to 40, the first.
		drag(wheel, 131 * rowHeight(), 1000);
		assertEquals(0, wheel.getSelectedItemPosition());
		// One row down from row 0 wraps to the last row, 260.
		drag(wheel, -rowHeight(), 1000);
		assertEquals(260, wheel.getSelectedItemPosition());
		// A quick flick over 6 rows (from 300 on to 45, row 5) keeps turning past them, then settles
		// on a row that the listener and OK take.
		drag(wheel, 6 * rowHeight(), 20);
		int position = wheel.getSelectedItemPosition();
		assertTrue("settled on " + position, position > 5);
		dialog.findViewById(R.id.btn_ok).performClick();
		// Row r stands for 40 + r cm, so a wheel settled at row 9 would store "49".
		assertEquals(String.valueOf(40 + position), UserPreferences.height);

		dialog = open(WheelViewDateActivity.class);
		WheelView years = (WheelView) dialog.findViewById(R.id.wheel_year);
		// The year wheel does not wrap: five rows up from its start is clamped to the last row,
		// and setSelection past the end stays there too.
		int lastYear = years.getAdapter().getCount() - 1;
		drag(years, 5 * rowHeight(), 1000);
		assertEquals(lastYear, years.getSelectedItemPosition());
		years.setSelection(lastYear + 40);
		assertEquals(lastYear, years.getSelectedItemPosition());
	}

	@Test
	public void savingTheProfileSendsItToTheBandTheServerAndTheUserCard() throws Exception {
		ActivityController<MainActivity> main = openMain();
		// The account's email, which the server record should carry after the save.
		UserPreferences.email = "ann@mail.example";
		main.get().findViewById(R.id.button_editor).performClick();
		ActivityController<UserInfoActivity> controller = started(UserInfoActivity.class);
		UserInfoActivity profile = controller.get();
		// The band's name row shows the bound band's name.
		assertEquals(BandStandIn.NAME, text(profile, R.id.et_Email));
		// The name is typed before the picker trip, which later shows it survives.
		profile.nameEdit.setText("Ann");
		profile.findViewById(R.id.sex_women).performClick();
		// The height row's picker, one row up from 170; the typed name outlives the trip.
		profile.findViewById(R.id.layout_height).performClick();
		started(WheelHeightActivity.class);
		Dialog picker = ShadowDialog.getLatestDialog();
		drag(picker.findViewById(R.id.wheel_month), rowHeight(), 1000);
		picker.findViewById(R.id.btn_ok).performClick();
		// Pausing and resuming makes the profile reread the picked height.
		controller.pause().resume();
		assertEquals("171", text(profile, R.id.et_height));
		assertEquals("Ann", text(profile, R.id.et_name));

		((TextView) profile.findViewById(R.id.et_Email)).setText("Ann band");
		profile.findViewById(R.id.btn_commit).performClick();
		Loading loading = started(Loading.class).get();
		String saved = profile.getString(R.string.userinfo_sava_success);
		// Both the Loading screen's close and the save toast must be seen, since the save runs on
		// the app's own thread.
		waitFor(() -> loading.isFinishing() && ShadowToast.showedToast(saved));
		// Height, weight, women, walking, jogging, running step, target; then its name and the time.
		assertArrayEquals(new int[] { 171, 65, 0, 50, 60, 70, 429 }, BandStandIn.personal());
		assertEquals("Ann band", BandStandIn.name());
		// The save also sets the band's clock, here within 5 s of the test's clock.
		assertTrue(Math.abs(BandStandIn.clock().getTimeInMillis() - System.currentTimeMillis()) < 5000);
		assertTrue(ShadowToast.showedToast(profile.getString(R.string.sync_successful)));
		// Logging in again returns the server's record as JSON, checked for the saved fields.
		String account = ServerApi.login("ann@mail.example", "secret", "", "", "", "", "", "", "", "");
		assertTrue(account, account.contains("\"nickname\":\"Ann\"") && account.contains("\"height\":\"171\"")
				&& account.contains("\"sex\":\"women\"") && account.contains("\"email\":\"ann@mail.example\""));
		assertEquals("Ann", stored("nickname"));

		// Resuming the main screen refreshes its card from the saved profile.
		main.pause().resume();
		assertEquals("Ann", text(main.get(), R.id.textView_login_name));
		assertEquals("Height: 171cm", text(main.get(), R.id.textView_login_stature));
	}

	/** The phone's gallery: one picture, whose file MediaStore's DATA column gives, while it is there. */
	public static class Gallery extends QueryOnlyProvider {
		/**
		 * Static, so the test can set the file before Robolectric creates the provider, and the
		 * provider sees later changes such as a deletion.
		 */
		static File picture;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			// A deleted picture leaves the cursor empty, which the last picture test relies on.
			if (picture.exists()) {
				cursor.addRow(new Object[] { picture.getPath() });
			}
			return cursor;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
			// Opened read-only for the screen that decodes the picked picture.
			return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}
	}

	private static Bitmap shown(Activity activity, int id) {
		// Fails with a ClassCastException if the view does not hold a BitmapDrawable.
		return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
	}

	/** A 300x200 picture in the phone's gallery: a green square between two red bands. */
	private static void pictureInGallery() throws Exception {
		Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.RED);
		Paint green = new Paint();
		green.setColor(Color.GREEN);
		// The green rectangle spans x 50 to 250 over the full height. That leaves a 200x200 green
		// square with 50 px red bands at each side.
		new Canvas(picture).drawRect(50, 0, 250, 200, green);
		Gallery.picture = File.createTempFile("picture", ".png");
		try (FileOutputStream out = new FileOutputStream(Gallery.picture)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
	}

	/** The gallery's picture given to the screen's pick: the crop the screen then starts, or null. */
	private static Intent picked(Activity activity) {
		ShadowActivity screen = shadowOf(activity);
		// The screen must have started ACTION_PICK for a result. Its answer is a media content URI
		// that Gallery serves.
		Intent pick = screen.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		screen.receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		ShadowActivity.IntentForResult crop = screen.getNextStartedActivityForResult();
		// Null when the screen started no crop, as happens once the picture is gone.
		return crop == null ? null : crop.intent;
	}

	/** The gallery's picture given to the screen's pick, then the crop screen's result to the screen. */
	private static void pickAndCrop(Activity activity) {
		Intent crop = picked(activity);
		CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
		// The cropper's result code and intent go back to the screen as the result of its crop
		// request.
		shadowOf(activity).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
	}

	/** The avatar saved for Ann: the picture's green square, 200 pixels a side. */
	private static void assertGreenSquareSaved() {
		// The avatar path comes from the registration date and login name that openMain set.
		Bitmap saved = BitmapFactory.decodeFile(com.veltedor.lib.util.AppUtils.getLocalImagePath(
				"2020-01-01", "ann@mail.example"));
		assertEquals(200, saved.getWidth());
		assertEquals(200, saved.getHeight());
		// A green corner pixel shows the crop took the central 200x200 square and none of the red
		// bands.
		assertEquals(Color.GREEN, saved.getPixel(0, 0));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aPickedPictureIsCroppedSquareAndBecomesTheRoundAvatarShown() throws Exception {
		ActivityController<MainActivity> main = openMain();
		pictureInGallery();
		main.get().findViewById(R.id.personal_information).performClick();
		UserInfoActivity profile = started(UserInfoActivity.class).get();
		profile.findViewById(R.id.user_image).performClick();
		// Item 0 of the avatar dialog is the gallery path.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		pickAndCrop(profile);
		assertGreenSquareSaved();
		main.pause().resume();
		// In both the profile and the main card, the centre is green and the corner transparent,
		// so the avatar is shown round.
		for (Bitmap avatar : new Bitmap[] { shown(profile, R.id.user_image),
				shown(main.get(), R.id.personal_information) }) {
			assertEquals(Color.GREEN, avatar.getPixel(100, 100));
			assertEquals(Color.TRANSPARENT, avatar.getPixel(0, 0));
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void thePopupsGalleryPathSavesTheCroppedPictureAsTheAvatarAndCloses() throws Exception {
		openMain();
		pictureInGallery();
		SelectPicPopupWindow popup = Robolectric.buildActivity(SelectPicPopupWindow.class).setup().get();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pick_photo).performClick();
		// The gallery button finishes the popup and starts UserGetImgIcon.
		assertTrue(popup.isFinishing());
		UserGetImgIcon icon = started(UserGetImgIcon.class).get();
		pickAndCrop(icon);
		// Idling lets the icon screen save the crop and finish.
		ShadowLooper.idleMainLooper();
		assertGreenSquareSaved();
		assertTrue(icon.isFinishing());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aPictureTwiceTheScreensSizeIsReadAtScreenSizeAndOneGoneFromTheGalleryIsNoCrop() throws Exception {
		pictureInGallery();
		Display display = ((WindowManager) RuntimeEnvironment.getApplication().getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay();
		// The picture is written at twice the display's width and height.
		Bitmap big = Bitmap.createBitmap(2 * display.getWidth(), 2 * display.getHeight(), Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(Gallery.picture)) {
			big.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		UserGetImgIcon icon = Robolectric.buildActivity(UserGetImgIcon.class).setup().get();
		assertEquals(CropImageActivity.class.getName(), picked(icon).getComponent().getClassName());
		// The decoded bitmap comes out at exactly the display's size, half the picture's.
		assertEquals(display.getWidth(), icon.bitmap.getWidth());
		assertEquals(display.getHeight(), icon.bitmap.getHeight());

		Gallery.picture.delete();
		// With the file deleted, Gallery's query returns no row, and no crop is started.
		assertNull(picked(Robolectric.buildActivity(UserGetImgIcon.class).setup().get()));
	}

	@Test
	public void thePopupsCameraPathSavesThePictureForAnAccountWithoutAnAvatar() {
		// An account with no saved avatar file, whose path comes from these two fields.
		UserPreferences.registDate = "2021-05-06";
		UserPreferences.loginName = "bob@mail.example";
		SelectPicPopupWindow popup = Robolectric.buildActivity(SelectPicPopupWindow.class).setup().get();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_photo).performClick();
		ShadowActivity screen = shadowOf(popup);
		Intent camera = screen.getNextStartedActivityForResult().intent;
		screen.receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
		String path = com.veltedor.lib.util.AppUtils.getLocalImagePath("2021-05-06", "bob@mail.example");
		assertTrue(new File(path).length() > 0);
		// The popup returns the saved file's path under JpgFileName.
		assertEquals(path, screen.getResultIntent().getStringExtra("JpgFileName"));
		assertTrue(popup.isFinishing());
	}

	@Test
	public void anAccountsProfileOpensWithoutMountedStorage() {
		UserPreferences.registDate = "2021-05-06";
		UserPreferences.loginName = "bob@mail.example";
		// With storage unmounted, the profile still opens rather than finishing.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		assertFalse(Robolectric.buildActivity(UserInfoActivity.class).setup().get().isFinishing());
	}

	@Test
	public void eachRowOpensItsPickerAndWhatWasTypedStays() {
		UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		Object[][] rows = { { R.id.layout_birthday, WheelViewDateActivity.class },
				{ R.id.tv_birthday, WheelViewDateActivity.class }, { R.id.layout_height, WheelHeightActivity.class },
				{ R.id.layout_weight, WheelWeightActivity.class }, { R.id.layout_walking, WheelWalkingActivity.class },
				{ R.id.layout_jog, WheelJogActivity.class }, { R.id.layout_running, WheelRunningActivity.class },
				{ R.id.et_synchCalories, WheelCaloriesActivity.class } };
		for (Object[] row : rows) {
			// The row id goes into the name, so each round types a different value.
			profile.nameEdit.setText("Bo " + row[0]);
			profile.findViewById((Integer) row[0]).performClick();
			assertEquals(((Class<?>) row[1]).getName(),
					shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
			// Each row copies the typed name into UserPreferences before it opens its picker.
			assertEquals("Bo " + row[0], UserPreferences.nickname);
		}
	}

	@Test
	public void saveRefusesANameWithHashAndTellsWhatTheServerSaid() throws Exception {
		openMain();
		UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		profile.nameEdit.setText("A#n");
		profile.findViewById(R.id.btn_commit).performClick();
		// A name with # is refused on the spot with the userinfo_Tip toast.
		assertEquals(profile.getString(R.string.userinfo_Tip), ShadowToast.getTextOfLatestToast());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// A second later the band's first personal value is still 0, so nothing was sent.
		assertEquals(0, BandStandIn.personal()[0]);

		profile.nameEdit.setText("Ann");
		// A wrong password makes the server refuse the save.
		UserPreferences.loginPassword = "wrong";
		// Refused by the server, then not logged in, then no server.
		int[] texts = { R.string.userinfo_sava_error, R.string.Please_login_first, R.string.Server_not_reachable };
		for (int i = 0; i < texts.length; i++) {
			// Only round 1 runs logged out, and only round 2 runs without a server.
			AppUtils.loggedIn = i != 1;
			if (i == 2) {
				server.stop();
			}
			// Resetting the toasts keeps an earlier round's toast from satisfying this round's
			// wait.
			ShadowToast.reset();
			profile.findViewById(R.id.btn_commit).performClick();
			// Every commit that passes the name check starts Loading, whatever the outcome.
			started(Loading.class);
			String text = profile.getString(texts[i]);
			waitFor(() -> ShadowToast.showedToast(text));
		}
		// A new server is started so that tearDown has one to stop.
		server = ServerStandIn.start(ServerStandIn.FOLDER);
	}
}
