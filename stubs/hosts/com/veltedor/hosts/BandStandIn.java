package com.veltedor.hosts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.ComponentName;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.veltedor.lib.bluetooth.BleCommandSender;
import com.veltedor.lib.bluetooth.BleUuids;
import com.veltedor.lib.bluetooth.BluetoothLeService;
import com.veltedor.lib.bluetooth.ReceiveDeviceDataService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the fitness band, the Bluetooth LE device the app binds and talks to; it runs on
 * Robolectric's Bluetooth shadows, for the tests and the start command. It advertises every second
 * under NAME and ADDRESS to the phone's LE scans, takes each GATT connection, offers the data
 * service the app looks for (write characteristic 5302, notifying 5303) and the firmware update
 * service (ffc1, ffc2), each notifying characteristic with its 0x2902 descriptor, and answers
 * every command frame the app writes with the frame the app's parser expects (reply = command +
 * 0x10), computed from its own state below. The app awaits no reply to the call frame (AC).
 * Its firmware update service takes a new image in blocks: a one-byte write to ffc1 is answered on
 * ffc1 with the header of the image it runs (version, size in bytes; 2 bytes each, low first; the
 * version is major << 8 | minor << 4 | patch); the header of a new image written to ffc1 starts the
 * transfer, and the band asks for each block on ffc2 by its index (2 bytes, low first), which the
 * app writes back to ffc2 with the block's 16 bytes; after the last block it runs the new image and
 * reports its version (BE, D5).
 *
 * Static API, one band per test:
 * - attach(): installs the band with its default state (call it first in each test). It also
 *   stands in for what the phone does around it: Bluetooth LE on, the phone's features listed
 *   (Bluetooth LE, camera, camera flash), the app's BluetoothLeService
 *   bound when the app binds it (Robolectric creates no bound services), and the app's BLE links
 *   cleared as at a fresh start of the app.
 * - day(n), night(n): the band's record of the day / night n days ago, to read or change.
 * - setUv, setTemperature (tenths of a degree), setBattery, setFirmware, setRssi: its sensors.
 * - clock(), alarms(), name(), personal(), mode(): what the app last sent it.
 * - framesReceived(): every frame the app wrote, in order. isLinked(): a GATT link is up.
 * - pressKey(): the band's key (B0). dropLink(): the band drops the link (it still accepts the
 *   app's next connection).
 * Frames go out on the main looper: run it (shadowOf(getMainLooper()).idle()) to deliver them.
 */
public class BandStandIn {

	public static final String NAME = "BTL00501";
	public static final String ADDRESS = "D0:39:72:A1:B2:C3";
	static final UUID DATA_SERVICE = UUID.fromString("00005301-0000-0041-4c50-574953450000");
	static final UUID WRITE = UUID.fromString("00005302-0000-0041-4c50-574953450000");
	static final UUID NOTIFY = UUID.fromString("00005303-0000-0041-4c50-574953450000");
	static final UUID FIRMWARE_SERVICE = UUID.fromString("f000ffc0-0451-4000-b000-000000000000");
	static final UUID CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	/** One day's activity: steps, metres, kcal, minutes of each kind, and steps of each kind. */
	public static class Day {
		public int steps, distance, calories, sleep, walk, run, jog, rest, walkSteps, jogSteps, runSteps;
	}

	/** One night: 96 quarter hours of sleep level 0..3, and when the sleep began and ended. */
	public static class Night {
		public int[] levels = new int[96];
		public int startHour, startMinute, endHour, endMinute;
	}

	static Map<Integer, Day> days;
	static Map<Integer, Night> nights;
	static int uv, temperature, battery, rssi;
	static int[] firmware;
	static Calendar clock;
	static long clockSetAt;
	static int[] alarms, personal;
	static String name;
	static int mode;
	static List<byte[]> frames;
	static int sleepNightAsked;
	static BluetoothDevice device;
	static BluetoothGatt gatt;
	static BluetoothGattCallback appCallback;
	static BluetoothGattCharacteristic notifier, identify, block;
	/** The firmware image the band runs, and the one it is being sent with that one's version. */
	static byte[] image, incoming;
	static int incomingVersion;
	static Handler handler;
	static int generation;

	public static void attach() {
		days = new HashMap<Integer, Day>();
		nights = new HashMap<Integer, Night>();
		Day today = day(0);
		today.steps = 4321; today.distance = 3100; today.calories = 185; today.sleep = 450;
		today.walk = 55; today.run = 12; today.jog = 18; today.rest = 600;
		today.walkSteps = 3000; today.jogSteps = 800; today.runSteps = 521;
		Day yesterday = day(1);
		yesterday.steps = 6020; yesterday.distance = 4300; yesterday.calories = 260; yesterday.sleep = 420;
		yesterday.walk = 70; yesterday.run = 20; yesterday.jog = 25; yesterday.rest = 560;
		yesterday.walkSteps = 4000; yesterday.jogSteps = 1200; yesterday.runSteps = 820;
		for (int n = 0; n < 2; n++) {
			Night night = night(n);
			night.startHour = 23; night.startMinute = 0; night.endHour = 7; night.endMinute = 0;
			for (int q = 12; q < 44; q++) {
				night.levels[q] = q / 4 % 2 + 1;
			}
		}
		uv = 3; temperature = 265; battery = 80; rssi = -60;
		firmware = new int[] { 1, 2, 3 };
		image = new byte[256];
		clock = Calendar.getInstance();
		clock.set(2015, Calendar.JANUARY, 1, 0, 0, 0);
		clockSetAt = SystemClock.uptimeMillis();
		alarms = new int[10];
		personal = new int[7];
		name = NAME;
		mode = 0;
		frames = new ArrayList<byte[]>();
		gatt = null;

		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		for (String feature : new String[] {PackageManager.FEATURE_BLUETOOTH_LE, PackageManager.FEATURE_CAMERA,
				PackageManager.FEATURE_CAMERA_FLASH}) {
			FeatureInfo info = new FeatureInfo();
			info.name = feature;
			shadowOf(app.getPackageManager()).addSystemAvailableFeature(info);
		}
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothLeService.class),
				Robolectric.setupService(BluetoothLeService.class).onBind(null));
		BleCommandSender.service = null;
		BleCommandSender.bound = false;
		BleCommandSender.needRebind = false;
		ReceiveDeviceDataService.bleConnected = false;
		ReceiveDeviceDataService.enabled = true;
		ReceiveDeviceDataService.loadingView = null;
		ReceiveDeviceDataService.setApiClient(null);

		device = adapter.getRemoteDevice(ADDRESS);
		ShadowBluetoothDevice shadowDevice = shadowOf(device);
		shadowDevice.setName(NAME);
		shadowDevice.setGattConnectionInterceptor(BandStandIn::accept);
		handler = new Handler(Looper.getMainLooper());
		final int current = ++generation;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (current != generation) {
					return;
				}
				for (BluetoothAdapter.LeScanCallback callback : new ArrayList<BluetoothAdapter.LeScanCallback>(
						shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks())) {
					callback.onLeScan(device, rssi, advertisement());
				}
				handler.postDelayed(this, 1000);
			}
		});
	}

	public static Day day(int daysAgo) {
		if (!days.containsKey(daysAgo)) {
			days.put(daysAgo, new Day());
		}
		return days.get(daysAgo);
	}

	public static Night night(int nightsAgo) {
		if (!nights.containsKey(nightsAgo)) {
			nights.put(nightsAgo, new Night());
		}
		return nights.get(nightsAgo);
	}

	public static void setUv(int index) {
		uv = index;
	}

	public static void setTemperature(int tenthsOfDegree) {
		temperature = tenthsOfDegree;
	}

	public static void setBattery(int percent) {
		battery = percent;
	}

	public static void setFirmware(int major, int minor, int patch) {
		firmware = new int[] { major, minor, patch };
	}

	public static void setRssi(int dbm) {
		rssi = dbm;
		if (gatt != null) {
			shadowOf(gatt).setRssi(dbm);
		}
	}

	/** The band's clock: the time it was last sent, gone on since. */
	public static Calendar clock() {
		Calendar now = (Calendar) clock.clone();
		now.add(Calendar.MILLISECOND, (int) (SystemClock.uptimeMillis() - clockSetAt));
		return now;
	}

	/** Alarm flags (bit n = alarm n+1 on), then hour, minute and weekday bits of each alarm. */
	public static int[] alarms() {
		return alarms;
	}

	public static String name() {
		return name;
	}

	/** Height, weight, gender, walking, jogging and running step length, daily target. */
	public static int[] personal() {
		return personal;
	}

	/** 1 after the start packet (large mode), 0 after the stop packet. */
	public static int mode() {
		return mode;
	}

	public static List<byte[]> framesReceived() {
		return frames;
	}

	public static boolean isLinked() {
		return gatt != null && shadowOf(gatt).isConnected();
	}

	public static void pressKey() {
		send(frame(0xB0));
	}

	public static void dropLink() {
		if (isLinked()) {
			shadowOf(gatt).notifyDisconnection(ADDRESS);
		}
	}

	static byte[] advertisement() {
		byte[] record = new byte[NAME.length() + 2];
		record[0] = (byte) (NAME.length() + 1);
		record[1] = 0x09;
		System.arraycopy(NAME.getBytes(), 0, record, 2, NAME.length());
		return record;
	}

	/** A connection from the app: offer the services, watch its writes, and link up. */
	static void accept(BluetoothGatt newGatt) {
		gatt = newGatt;
		BluetoothGattService data = new BluetoothGattService(DATA_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		data.addCharacteristic(characteristic(WRITE, false));
		notifier = characteristic(NOTIFY, true);
		data.addCharacteristic(notifier);
		BluetoothGattService firmwareService = new BluetoothGattService(FIRMWARE_SERVICE,
				BluetoothGattService.SERVICE_TYPE_PRIMARY);
		identify = characteristic(BleUuids.ffc1Uuid, true);
		block = characteristic(BleUuids.ffc2Uuid, true);
		firmwareService.addCharacteristic(identify);
		firmwareService.addCharacteristic(block);
		shadowOf(newGatt).addDiscoverableService(data);
		shadowOf(newGatt).addDiscoverableService(firmwareService);
		shadowOf(newGatt).setRssi(rssi);
		appCallback = shadowOf(newGatt).getGattCallback();
		shadowOf(newGatt).setGattCallback(new Link());
		// The app keeps the GATT only once connectGatt has returned, so the link comes up after.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (gatt == newGatt) {
					shadowOf(newGatt).notifyConnection(ADDRESS);
				}
			}
		});
	}

	static BluetoothGattCharacteristic characteristic(UUID uuid, boolean notifies) {
		int properties = BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE;
		if (notifies) {
			properties |= BluetoothGattCharacteristic.PROPERTY_NOTIFY;
		}
		BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid, properties,
				BluetoothGattCharacteristic.PERMISSION_WRITE);
		if (notifies) {
			characteristic.addDescriptor(new BluetoothGattDescriptor(CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
		}
		return characteristic;
	}

	/** Sends a frame to the app as a notification of 5303, on the main looper. */
	static void send(byte[] frame) {
		send(notifier, frame);
	}

	static void send(final BluetoothGattCharacteristic characteristic, final byte[] value) {
		final BluetoothGatt link = gatt;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (link != null && link == gatt && shadowOf(link).isConnected()) {
					characteristic.setValue(value);
					appCallback.onCharacteristicChanged(link, characteristic);
				}
			}
		});
	}

	/** A write to the firmware update service: a request, a new image's header, or a block. */
	static void update(UUID uuid, byte[] in) {
		if (BleUuids.ffc1Uuid.equals(uuid) && in.length == 1) {
			int version = firmware[0] << 8 | firmware[1] << 4 | firmware[2];
			send(identify, new byte[] { (byte) version, (byte) (version >> 8), (byte) image.length,
					(byte) (image.length >> 8) });
		} else if (BleUuids.ffc1Uuid.equals(uuid)) {
			incomingVersion = (in[0] & 0xFF) | (in[1] & 0xFF) << 8;
			incoming = new byte[(in[2] & 0xFF) | (in[3] & 0xFF) << 8];
			send(block, new byte[] { 0, 0 });
		} else if (BleUuids.ffc2Uuid.equals(uuid) && incoming != null) {
			int index = (in[0] & 0xFF) | (in[1] & 0xFF) << 8;
			int offset = index * 16;
			System.arraycopy(in, 2, incoming, offset, Math.min(16, incoming.length - offset));
			if (offset + 16 < incoming.length) {
				send(block, new byte[] { (byte) (index + 1), (byte) ((index + 1) >> 8) });
			} else {
				image = incoming;
				incoming = null;
				firmware = new int[] { incomingVersion >> 8, incomingVersion >> 4 & 0xF, incomingVersion & 0xF };
			}
		}
	}

	static byte[] frame(int type, int... payload) {
		byte[] frame = new byte[20];
		frame[0] = (byte) 0x81;
		frame[1] = 0x11;
		frame[2] = (byte) type;
		for (int i = 0; i < payload.length; i++) {
			frame[3 + i] = (byte) payload[i];
		}
		return frame;
	}

	/** The reply to one command frame, or null where the app awaits none. */
	static byte[] answer(byte[] in) {
		int[] b = new int[20];
		for (int i = 0; i < 20 && i < in.length; i++) {
			b[i] = in[i] & 0xFF;
		}
		switch (b[2]) {
		case 0xA0: // beep: acknowledged with the plain 01 frame, since B0 is the key
			return frame(0x01);
		case 0xA2:
			personal = new int[] { b[5], b[6], b[7], b[8], b[9], b[10], b[11] * 256 + b[12] };
			return frame(0xB2);
		case 0xA5:
			return summary(0xB5, day(0));
		case 0xA7:
			clock = Calendar.getInstance();
			clock.set(b[5] * 256 + b[6], b[7] - 1, b[8], b[9], b[10], b[11]);
			clockSetAt = SystemClock.uptimeMillis();
			Calendar now = clock();
			int year = now.get(Calendar.YEAR);
			return frame(0xB7, 0, 0, year >> 8, year & 0xFF, now.get(Calendar.MONTH) + 1,
					now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
		case 0xA9:
			return sleep(0xB9, b[3], 0);
		case 0xAB:
			alarms = new int[] { b[5], b[6], b[7], b[8], b[9], b[10], b[11], b[12], b[13], b[14] };
			return frame(0xBB);
		case 0xAE:
			Calendar time = clock();
			return frame(0xBE, 0, 0, firmware[0], 0, firmware[1], 0, firmware[2], 1, 0, 0, 0, battery,
					time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE));
		case 0xAF:
			return frame(0xBF, 0, 0, uv >> 8, uv & 0xFF);
		case 0xC1:
			int tenths = Math.abs(temperature);
			return frame(0xD1, 0, 0, temperature < 0 ? 1 : 0, tenths / 10, tenths % 10);
		case 0xC3:
			return sleep(0xD3, b[3], b[5]);
		case 0xC4:
			return summary(0xD4, day(b[5]));
		case 0xC5:
			Day today = day(0);
			int degrees = temperature / 10;
			return frame(0xD5, 0, 0, degrees >> 8, degrees & 0xFF, uv >> 8, uv & 0xFF, today.steps >> 8,
					today.steps & 0xFF, today.distance >> 8, today.distance & 0xFF, firmware[0], 0, firmware[1], 0,
					firmware[2], battery);
		case 0xC6:
			StringBuilder sent = new StringBuilder();
			for (int i = 5; i < 20 && b[i] != 0; i++) {
				sent.append((char) b[i]);
			}
			name = sent.toString();
			return frame(0xD6);
		case 0xC8:
			Day asked = day(b[5]), before = day(b[5] + 1);
			return frame(0xD8, 0, 0, asked.walkSteps >> 8, asked.walkSteps & 0xFF, asked.jogSteps >> 8,
					asked.jogSteps & 0xFF, asked.runSteps >> 8, asked.runSteps & 0xFF, before.walkSteps >> 8,
					before.walkSteps & 0xFF, before.jogSteps >> 8, before.jogSteps & 0xFF, before.runSteps >> 8,
					before.runSteps & 0xFF);
		case 0xC9:
			mode = b[5];
			return frame(0xD9);
		case 0xCD:
			return frame(0xDD, b[3], b[4]);
		default:
			return null;
		}
	}

	/** B5 / D4: steps, distance, calories, then minutes of sleep, walking, running, jogging, rest. */
	static byte[] summary(int type, Day day) {
		int[] values = { day.steps, day.distance, day.calories, day.sleep, day.walk, day.run, day.jog, day.rest };
		int[] payload = new int[16];
		for (int i = 0; i < values.length; i++) {
			payload[2 * i] = values[i] >> 8;
			payload[2 * i + 1] = values[i] & 0xFF;
		}
		return frame(type, payload);
	}

	/** B9 / D3 in two parts: the night's 24 bytes of quarter levels, then its start and end. */
	static byte[] sleep(int type, int part, int nightsAgo) {
		if (part != 1 && part != 2) {
			return null;
		} else if (part == 1) {
			sleepNightAsked = nightsAgo;
		}
		Night night = night(sleepNightAsked);
		byte[] packed = new byte[24];
		for (int q = 0; q < 96; q++) {
			packed[q / 4] |= (night.levels[q] & 3) << (6 - 2 * (q % 4));
		}
		byte[] frame = frame(type, 1, part);
		if (part == 1) {
			System.arraycopy(packed, 0, frame, 5, 15);
		} else {
			System.arraycopy(packed, 15, frame, 5, 9);
			frame[14] = (byte) night.startHour;
			frame[15] = (byte) night.startMinute;
			frame[16] = (byte) night.endHour;
			frame[17] = (byte) night.endMinute;
		}
		return frame;
	}

	/** The app's GATT callback as the band sees it: every write is kept and answered. */
	static class Link extends BluetoothGattCallback {
		@Override
		public void onConnectionStateChange(BluetoothGatt link, int status, int newState) {
			appCallback.onConnectionStateChange(link, status, newState);
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt link, int status) {
			appCallback.onServicesDiscovered(link, status);
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt link, BluetoothGattCharacteristic characteristic, int status) {
			appCallback.onCharacteristicRead(link, characteristic, status);
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt link, BluetoothGattCharacteristic characteristic) {
			appCallback.onCharacteristicChanged(link, characteristic);
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt link, BluetoothGattDescriptor descriptor, int status) {
			appCallback.onDescriptorWrite(link, descriptor, status);
		}

		@Override
		public void onReadRemoteRssi(BluetoothGatt link, int value, int status) {
			appCallback.onReadRemoteRssi(link, value, status);
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt link, BluetoothGattCharacteristic characteristic, int status) {
			byte[] frame = characteristic.getValue().clone();
			frames.add(frame);
			appCallback.onCharacteristicWrite(link, characteristic, status);
			if (WRITE.equals(characteristic.getUuid())) {
				byte[] reply = answer(frame);
				if (reply != null) {
					send(reply);
				}
			} else {
				update(characteristic.getUuid(), frame);
			}
		}
	}
}
