/*
 * Runs the band link under Robolectric with BandStandIn attached before every test.
 * ReceiveDeviceDataService connects to the address saved in UserPreferences and passes parsed
 * frames, link changes and RSSI to the BleCallback registered with it; Screen records each of
 * these. Scanning, connecting, reconnecting and toggling Bluetooth are all scheduled on the main
 * looper, so tests drive them by idling it, for a set time where a delay is involved. Frames the
 * band received are read back from BandStandIn to check what the app sent.
 */
package com.veltedor.btlinker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.veltedor.hosts.BandStandIn;
import com.veltedor.lib.bluetooth.BleCallback;
import com.veltedor.lib.bluetooth.BluetoothDataParser;
import com.veltedor.lib.bluetooth.ReceiveDeviceDataService;
import com.xinruizhi.btlinker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BandTest {

	/** What the service hands the registered screen. */
	static class Screen implements BleCallback {
		List<Map<String, Object>> frames = new ArrayList<Map<String, Object>>();
		List<Boolean> links = new ArrayList<Boolean>();
		/**
		 * Only the latest RSSI is kept.
		 */
		int rssi;

		public void onDataReceived(Map<String, Object> map) {
			frames.add(map);
		}

		public void onRssiChanged(int rssi) {
			this.rssi = rssi;
		}

		public void onConnectionChanged(boolean connected) {
			links.add(connected);
		}

		public void onScanChanged(boolean scanning) {
		}
	}

	Screen screen = new Screen();

	@Before
	public void attachBand() {
		BandStandIn.attach();
		// Returns to the default address, so no band counts as saved unless a test sets one.
		UserPreferences.macAddress = UserPreferences.defaultMacAddress;
	}

	/** The band service as the main screen starts it, with a band saved and a screen registered. */
	void startServiceWithSavedBand() {
		UserPreferences.macAddress = BandStandIn.ADDRESS;
		// Registered before the service starts, so the very first connection change is recorded as
		// links.get(0).
		ReceiveDeviceDataService.setApiClient(screen);
		Robolectric.setupService(ReceiveDeviceDataService.class);
		// Runs the connection work the service posted while starting.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static byte[] lastFrame() {
		List<byte[]> frames = BandStandIn.framesReceived();
		// The last frame the band received. Fails if the app has sent it nothing.
		return frames.get(frames.size() - 1);
	}

	static void touch(View view, int action) {
		// Zero times and coordinates; only the action matters to the search button.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	@Test
	public void bindingFromTheScanScreenEndsConnectedWithTheTimeSent() {
		// Started with the default address, so the service links to nothing until the scan screen
		// binds a band.
		Robolectric.setupService(ReceiveDeviceDataService.class);
		DeviceScanActivity scan = Robolectric.buildActivity(DeviceScanActivity.class).setup().get();
		View help = scan.findViewById(R.id.btn_skip);
		help.performClick();
		assertTrue(scan.helpPopup.isShowing());
		help.performClick();
		assertFalse(scan.helpPopup.isShowing());
		View search = scan.findViewById(R.id.btn_search);
		// The search button is held for 1500 ms of looper time before release, and the scan runs
		// while it is down.
		touch(search, MotionEvent.ACTION_DOWN);
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		touch(search, MotionEvent.ACTION_UP);
		GridView grid = (GridView) scan.findViewById(R.id.gv_gridView);
		assertEquals(1, grid.getAdapter().getCount());
		View cell = grid.getAdapter().getView(0, null, grid);
		assertEquals(BandStandIn.NAME, ((TextView) cell.findViewById(R.id.tv_device_Name)).getText().toString());

		// Clicking the found band saves its address and starts Loading, which is built from that
		// intent.
		grid.performItemClick(cell, 0, 0);
		Intent loadingIntent = shadowOf(scan).getNextStartedActivity();
		ActivityController<Loading> loading = Robolectric.buildActivity(Loading.class, loadingIntent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(BandStandIn.ADDRESS, UserPreferences.macAddress);
		assertTrue(ReceiveDeviceDataService.bleConnected);

		// Five seconds of looper time let Loading finish itself and the scan screen.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertTrue(loading.get().isFinishing());
		assertTrue(scan.isFinishing());
		assertEquals((byte) 0xA7, lastFrame()[2]);
		// The band's clock year must match the phone's, so the time was set on it.
		assertEquals(Calendar.getInstance().get(Calendar.YEAR), BandStandIn.clock().get(Calendar.YEAR));
		loading.destroy();
	}

	@Test
	public void aFrameFromTheBandReachesTheRegisteredScreenAsItsParsedMap() {
		startServiceWithSavedBand();
		// Starting the service with a saved band links at once.
		assertEquals(true, screen.links.get(0));
		BandStandIn.setUv(7);
		ReceiveDeviceDataService.requestUv();
		shadowOf(Looper.getMainLooper()).idle();
		Map<String, Object> map = screen.frames.get(0);
		// The head stays in hex while the UV value comes back as a decimal string.
		assertEquals("8111BF", map.get("head"));
		assertEquals(7, Integer.parseInt((String) map.get("uv")));
		// The frame went round in a broadcast that only this app receives.
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			if ("com.xinruizhi.btlinker.ACTION_DATA_AVAILABLE".equals(sent.getAction()))
				assertEquals("com.xinruizhi.btlinker", sent.getPackage());

		BandStandIn.setRssi(-77);
		// One round of polling is run and then stopped, so no later poll adds another reading.
		ReceiveDeviceDataService.startPolling();
		shadowOf(Looper.getMainLooper()).idle();
		ReceiveDeviceDataService.stopPolling();
		assertEquals(-77, screen.rssi);
	}

	@Test
	public void afterTheBandDropsTheLinkTheServiceReconnects() {
		startServiceWithSavedBand();
		BandStandIn.dropLink();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ReceiveDeviceDataService.bleConnected);
		// Within five seconds of looper time the service links again without any screen asking.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertTrue(ReceiveDeviceDataService.bleConnected);
		assertTrue(BandStandIn.isLinked());
		assertEquals("[true, false, true]", screen.links.toString());
	}

	@Test
	public void theRetryPageTogglesBluetoothAndReconnects() {
		startServiceWithSavedBand();
		Band band = Robolectric.buildActivity(Band.class).setup().get();
		// The OK button turns Bluetooth off, finishes this page and starts Loading.
		band.findViewById(R.id.btn_exit_ok).performClick();
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		assertFalse(adapter.isEnabled());
		assertTrue(band.isFinishing());
		assertEquals(Loading.class.getName(), shadowOf(band).getNextStartedActivity().getComponent().getClassName());
		// Bluetooth is back on after ten seconds, and the link returns in the sixteen seconds
		// after that.
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		assertTrue(adapter.isEnabled());
		ShadowLooper.idleMainLooper(16, TimeUnit.SECONDS);
		assertTrue(ReceiveDeviceDataService.bleConnected);
		assertEquals("[true, false, true]", screen.links.toString());
	}

	@Test
	public void aSummaryFrameKeepsItsFieldsAsHexAndOthersTurnDecimal() {
		Map summary = BluetoothDataParser.parsePacket("81 11 B5 10 E1 0C 1C 00 B9 01 C2 00 37 00 0C 00 12 02 58 00 ");
		// Summary fields stay as hex strings copied from the frame.
		assertEquals("10E1", summary.get("steps"));
		assertEquals("0C1C", summary.get("distance"));
		assertEquals("0258", summary.get("rest"));
		Map temperature = BluetoothDataParser.parsePacket("81 11 D1 00 00 00 1A 05 00 00 00 00 00 00 00 00 00 00 00 00 ");
		assertEquals("26.5", temperature.get("Temperature"));
		// A frame cut short still gives a map, but with no head in it.
		assertNull(BluetoothDataParser.parsePacket("81 11 B5 ").get("head"));
	}

	@Test
	public void aTwoPartSleepTransferReachesTheScreenOnceWhole() {
		startServiceWithSavedBand();
		// Marks the first and last of the night's levels, which come in different parts of the
		// transfer.
		BandStandIn.night(0).levels[0] = 3;
		BandStandIn.night(0).levels[95] = 2;
		ReceiveDeviceDataService.requestSleep();
		shadowOf(Looper.getMainLooper()).idle();
		// Both parts together reach the screen as a single frame.
		assertEquals(1, screen.frames.size());
		Map<String, Object> night = screen.frames.get(0);
		String levels = (String) night.get("SleepAnalize");
		assertEquals(48, levels.length());
		assertTrue(levels.startsWith("C0"));
		assertTrue(levels.endsWith("02"));
		assertEquals("17", night.get("StartHour"));
		// Checks the band's last received frame at index 3 after both parts arrived.
		assertEquals((byte) 0x02, lastFrame()[3]);
	}
}
