package com.veltedor.btlinker;

import static com.veltedor.btlinker.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Process;
import android.provider.ContactsContract;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.inf.iis.bcs.BaiduBCS;
import com.veltedor.db.SportDatabaseHelper;
import com.veltedor.hosts.BandStandIn;
import com.veltedor.lib.bluetooth.BluetoothSender;
import com.veltedor.lib.bluetooth.ReceiveDeviceDataService;
import com.veltedor.notification.SimpleKitkatNotificationListener;
import com.xinruizhi.btlinker.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Each test relies on the band, service and contacts that phoneWithItsBand() prepares, and reads
 * results through commands(), lastParams or the test database.
 */
@RunWith(RobolectricTestRunner.class)
public class CallsTest {

	/**
	 * ALICE is put into the contacts before each test and STRANGER never is, so one number
	 * resolves to a name and the other does not.
	 */
	static final String ALICE = "13800138000", STRANGER = "13912345678";

	/** The phone's contacts, answering the app's two lookups by number. */
	public static class Contacts extends QueryOnlyProvider {
		/**
		 * Static because Robolectric creates the provider instance itself; the setup fills it
		 * before registering, and putting ALICE again just overwrites the same entry.
		 */
		static Map<String, String> names = new HashMap<String, String>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// When selection args are given, the number is their first entry; otherwise it is the
			// URI's last path segment, which covers both ways the app looks a number up.
			String number = args != null ? args[0] : uri.getLastPathSegment();
			// The cursor uses the caller's projection; an unknown number gets an empty cursor,
			// which reads as "no contact".
			MatrixCursor cursor = new MatrixCursor(projection);
			if (names.containsKey(number)) {
				Object[] row = new Object[projection.length];
				for (int i = 0; i < row.length; i++) {
					// The display_name column gets the stored name and every other column gets the
					// number itself, e.g. {"number", "display_name"} for ALICE gives
					// {"13800138000", "Alice"}.
					row[i] = projection[i].equals("display_name") ? names.get(number) : number;
				}
				cursor.addRow(row);
			}
			return cursor;
		}
	}

	/**
	 * Serves as the cloud storage root in the upload test, so nothing is written outside the
	 * test's own folder.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	Application app = RuntimeEnvironment.getApplication();
	/**
	 * Index into BandStandIn.framesReceived(); commands() reads only frames at or after it, and a
	 * test can move it to start a fresh window.
	 */
	int mark;

	/** The band linked to the running band service, as after binding it. */
	@Before
	public void phoneWithItsBand() {
		BandStandIn.attach();
		UserPreferences.macAddress = BandStandIn.ADDRESS;
		ReceiveDeviceDataService.setApiClient(new BaseActivity());
		// These static fields outlive a single test in the same JVM, so scanning and the sender's
		// pending characteristics are reset before the service starts.
		ReceiveDeviceDataService.scanning = false;
		BluetoothSender.charQueue.clear();
		BluetoothSender.currentChars = null;
		Robolectric.setupService(ReceiveDeviceDataService.class);
		idle();
		Contacts.names.put(ALICE, "Alice");
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		// Taken last, so frames the band received while the service started are left out of every
		// commands() result.
		mark = BandStandIn.framesReceived().size();
	}

	/** The glyph font is copied to Android's data path, which here lies under the working directory. */
	@After
	public void removeFontCopy() {
		// Deletes the font file and then each parent up to the relative root "data", where
		// getParentFile() returns null; File.delete() fails on a directory that still holds files,
		// so only emptied folders go.
		for (File file = new File("data/data/com.xinruizhi.btlinker/databases/ledxrz.db"); file != null; file = file.getParentFile()) {
			file.delete();
		}
	}

	/** 10 s on: the service links the band again 5 s on, and forwards what waited 5 s after that. */
	static void relink() {
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
	}

	/** Command and sixth byte of each frame the band got since the mark: C901 start, C900 stop, AC00 call. */
	String commands() {
		List<String> commands = new ArrayList<String>();
		// Summarises only frames from mark onward; with no new frames the result is "[]".
		for (byte[] frame : BandStandIn.framesReceived().subList(mark, BandStandIn.framesReceived().size())) {
			// %02X prints a negative byte as unsigned, and the & 0x7F drops the sixth byte's top
			// bit, e.g. frame[2] = 0xC9 and frame[5] = 0x81 give "C901".
			commands.add(String.format("%02X%02X", frame[2], frame[5] & 0x7F));
		}
		return commands.toString();
	}

	static StatusBarNotification posted(String app, CharSequence title, String text) {
		Notification notification = new Notification.Builder(RuntimeEnvironment.getApplication())
				.setContentTitle(title).setContentText(text).build();
		// Package and op package are both the given app, with id 1, no tag, the current process's
		// user and a post time of 0; the listener only sees the app name, title and text set here.
		return new StatusBarNotification(app, app, 1, null, 0, 0, notification, Process.myUserHandle(), null, 0);
	}

	/**
	 * Android hands a broadcast to each receiver the manifest declares for it, a new object each
	 * time; Robolectric delivers only to registered receivers, so the test hands it on.
	 */
	void deliver(Intent intent) throws Exception {
		// Receivers are found from the manifest and a fresh instance is made through the public
		// no-argument constructor each time, so receivers keep no state between deliveries.
		for (ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
			((BroadcastReceiver) Class.forName(info.activityInfo.name).getDeclaredConstructor().newInstance())
					.onReceive(app, intent);
		}
		// Lets work queued by the receivers run before the test checks the band's frames.
		idle();
	}

	/** The broadcasts the app has sent, handed to the manifest's receivers. */
	void deliverSent() throws Exception {
		// Copied before clearing, so broadcasts sent while these are handled stay recorded for the
		// next deliverSent() call.
		List<Intent> sent = new ArrayList<Intent>(shadowOf(app).getBroadcastIntents());
		shadowOf(app).clearBroadcastIntents();
		for (Intent intent : sent) {
			deliver(intent);
		}
	}

	void call(int state, String number) throws Exception {
		// The intent carries only the number and no state extra, so the call state is set on the
		// shadowed TelephonyManager first.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state, number);
		deliver(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
	}

	@Test
	public void aForwardedAppsNotificationGoesToTheBandAfterItsRelinkAndOthersDoNot() throws Exception {
		SimpleKitkatNotificationListener listener = Robolectric.setupService(SimpleKitkatNotificationListener.class);
		listener.onNotificationPosted(posted("com.example.news", "News", "Rain"));
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// The listener's broadcast names the app's own package, which keeps it inside this app.
		assertEquals(app.getPackageName(), sent.get(sent.size() - 1).getPackage());
		deliverSent();
		// An app that is not forwarded produces no frame at all.
		assertEquals("[]", commands());

		// A title with styling, as messaging apps set it.
		listener.onNotificationPosted(posted("com.tencent.mm", Html.fromHtml("<b>Bob</b>"), "Lunch?"));
		deliverSent();
		// The start packet goes out and the band drops the link, as the next assert shows.
		assertEquals("[C901]", commands());
		assertFalse(ReceiveDeviceDataService.bleConnected);
		relink();
		// After the relink the waiting notification ends with the stop packet, and its text
		// reached the listener's parameters.
		assertEquals("[C901, C900]", commands());
		assertEquals("Lunch?", SimpleKitkatNotificationListener.lastParams[2]);
	}

	@Test
	public void aNotificationEndsWithTheStopPacketWhenTheGlyphFontCannotBeCopied() throws Exception {
		// A file stands where the font's folder goes, so the copy fails.
		File blocked = new File("data/data/com.xinruizhi.btlinker/databases");
		// mkdirs makes only the parent, so "databases" can then be created as a plain file where
		// the font copy needs a folder; the After method removes it again.
		blocked.getParentFile().mkdirs();
		blocked.createNewFile();
		Robolectric.setupService(SimpleKitkatNotificationListener.class).onNotificationPosted(posted("com.tencent.mm", "Bob", "Lunch?"));
		deliverSent();
		relink();
		// Even with the copy failing, the start packet is followed by the stop packet after the
		// relink.
		assertEquals("[C901, C900]", commands());
	}

	@Test
	public void aCallShowsTheNameOrNumberWhileItRingsAndAKnownCallersEndSendsTheEndFrame() throws Exception {
		// The band drops the link on the start packet; linked again, it gets the name (the glyphs are
		// hidden data, so only the stop packet), then the end frame when the call ends.
		call(TelephonyManager.CALL_STATE_RINGING, ALICE);
		assertEquals("[C901]", commands());
		relink();
		// The name came from the contacts provider, since ALICE is stored there.
		assertEquals("Alice", SimpleKitkatNotificationListener.lastParams[1]);
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		call(TelephonyManager.CALL_STATE_IDLE, ALICE);
		// The second C900 is the end frame sent when the call state turns idle.
		assertEquals("[C901, C900, C900]", commands());

		// A stranger's number goes every 10 s while it rings, and no name.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		// Moved so commands() and the frame lookup below see only the stranger's call.
		mark = BandStandIn.framesReceived().size();
		call(TelephonyManager.CALL_STATE_RINGING, STRANGER);
		ShadowLooper.idleMainLooper(1200, TimeUnit.MILLISECONDS);
		byte[] frame = BandStandIn.framesReceived().get(mark);
		// Byte 6 holds the length and the number's characters follow from byte 7, e.g. 11 bytes
		// for STRANGER.
		assertEquals(STRANGER, new String(frame, 7, frame[6]));
		ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
		// Within 16.2 s two frames go out, the first in the opening 1.2 s and the second 10 s
		// later.
		assertEquals("[AC00, AC00]", commands());
		call(TelephonyManager.CALL_STATE_IDLE, STRANGER);
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		// Another 10 s after the idle state adds no frame, so the repeats end with the call.
		assertEquals("[AC00, AC00]", commands());
	}

	@Test
	public void aMessageFromAContactSendsTheirNameAsText() throws Exception {
		// SMS-DELIVER from 13800138000 saying "Hi"
		byte[] pdu = new BigInteger("01" + "0004" + "0B813108108300F0" + "0000" + "51101021436500" + "02C834", 16).toByteArray();
		pdu = Arrays.copyOfRange(pdu, 1, pdu.length);
		// The platform's broadcast carries the PDUs as an Object[] of byte arrays under "pdus".
		deliver(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[] { pdu }));
		ShadowLooper.idleMainLooper(1200, TimeUnit.MILLISECONDS);
		assertEquals("[C901]", commands());
		// The sender's number was matched in the contacts, so the name goes to the band, not the
		// number.
		assertEquals("Alice", SimpleKitkatNotificationListener.lastParams[1]);
	}

	/** The test settings past their password (none is set yet), with the given fields filled in. */
	static TestSettings openSettings(int[] fields, String... values) {
		TestSettings settings = Robolectric.buildActivity(TestSettings.class).setup().get();
		// With no password stored, the dialog's positive button lets the settings stay open.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// values are paired with fields by index and must hold at least as many entries.
		for (int i = 0; i < fields.length; i++) {
			((EditText) settings.findViewById(fields[i])).setText(values[i]);
		}
		return settings;
	}

	static void storeLimits() {
		// Limits in field order; the battery field gets 97, which the two factory tests straddle.
		TestSettings settings = openSettings(new int[] { R.id.editTextTemp_low, R.id.editTextTemp_high, R.id.editTextUV_low,
				R.id.editTextUV_high, R.id.editTextSigal, R.id.editTextBattery, R.id.editTextV },
				"20", "40", "0", "11", "75", "97", "1.2.3");
		settings.findViewById(R.id.back_done).performClick();
		// Finishing after the done button is how the stored limits take effect for the later test
		// screen.
		assertTrue(settings.isFinishing());
	}

	/** The test screen as the factory opens it, once the band's readings are in. */
	BtLinkerTest startFactoryTest() {
		Intent intent = new Intent(app, BtLinkerTest.class).putExtra("BTDevice", BandStandIn.ADDRESS).putExtra("sigal", -60);
		BtLinkerTest test = Robolectric.buildActivity(BtLinkerTest.class, intent).setup().get();
		// Ten seconds let the band's readings arrive and be shown before the test reads them.
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		return test;
	}

	String row(String table, String column) {
		// Opens the test database under its own name; table and column come only from the tests'
		// literals.
		SQLiteDatabase db = new SportDatabaseHelper(app, "xrz-btlinker-library-test").getReadableDatabase();
		Cursor cursor = db.rawQuery("select " + column + " from " + table + " where macaddress = ?",
				new String[] { BandStandIn.ADDRESS });
		// Takes the first row for the band's address, or null when the table has none.
		String value = cursor.moveToFirst() ? cursor.getString(0) : null;
		cursor.close();
		db.close();
		return value;
	}

	@Test
	public void theFactoryTestOfABandInRangeStoresAPassRowAndBeeps() {
		storeLimits();
		// A battery of 100 is at or above the stored 97, so every reading lies within the limits.
		BandStandIn.setBattery(100);
		BtLinkerTest test = startFactoryTest();
		assertEquals("26°C", ((TextView) test.findViewById(R.id.test_tv_temp)).getText().toString());
		assertEquals("4321" + test.getString(R.string.Steps), text(test, R.id.test_tv_steps));
		assertEquals("3100m", text(test, R.id.test_tv_distance));
		// Three key presses, each followed by idling so its handling finishes before the next.
		for (int i = 0; i < 3; i++) {
			BandStandIn.pressKey();
			idle();
		}
		// Each press beeps through a notification (presses in one millisecond share its id), which the
		// system takes only with a small icon.
		List<Notification> beeps = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
		assertFalse(beeps.isEmpty());
		for (Notification beep : beeps)
			assertTrue(beep.icon != 0);
		// The pass row is written by the time the presses have been handled.
		assertEquals("Pass", row("testpasslibrary", "result"));
		ShadowLooper.idleMainLooper(1200, TimeUnit.MILLISECONDS);
		// About 1.2 s later the last frame the band received carries command A0 with a sixth byte
		// of 0.
		assertTrue(commands().endsWith("A000]"));
	}

	@Test
	public void theFactoryTestOfABandOutOfLimitsStoresAFailRow() {
		storeLimits();
		// Without setBattery(100) the band reports 80, which is below the stored 97.
		startFactoryTest();
		BandStandIn.pressKey();
		idle();
		assertEquals("80", row("testfailurelibrary", "batterylev"));
		// A failing band gets a failure row and no pass row.
		assertNull(row("testpasslibrary", "result"));
	}

	@Test
	public void theTestSettingsUploadTheTestResultsToTheCloudStorage() throws Exception {
		// The storage client writes into the temporary folder, so the uploaded file can be checked
		// as an ordinary file.
		BaiduBCS.FOLDER = folder.getRoot();
		// Creates the test database file so the upload has something to send.
		new SportDatabaseHelper(app, "xrz-btlinker-library-test").getWritableDatabase().close();
		TestSettings settings = openSettings(new int[] { R.id.editTextPModel, R.id.editTextLa, R.id.editTextANo }, "T003", "1", "2");
		settings.findViewById(R.id.upload).performClick();
		// Waits for the upload thread, then idles so the toast it posts is shown.
		settings.uploadThread.join();
		idle();
		assertEquals(app.getString(R.string.test_upload_done), ShadowToast.getTextOfLatestToast());
		// The stored path is built from model, then the two other fields joined by "-": T003, 1
		// and 2 give "T003/1-2".
		assertTrue(new File(folder.getRoot(), "btlinker/T003/1-2/xrz-btlinker-library-test").isFile());
	}

	@Test
	public void aWrongTestPasswordClosesTheSettings() {
		// Stores a password so the dialog checks what is typed.
		app.getSharedPreferences("BTLinkerTestInfo", Context.MODE_PRIVATE).edit().putString("password", "4711").commit();
		TestSettings settings = Robolectric.buildActivity(TestSettings.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.editText)).setText("1234");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// A typed "1234" against the stored "4711" closes the settings.
		assertTrue(settings.isFinishing());
	}
}
