/*
 * Holds one BLE GATT connection to the band for the app. initialize() obtains the adapter,
 * connect() opens the GATT with GattCallbackHandler as its callback, and discoverServices() starts
 * discovery. displayGattServices walks the discovery results to pick the characteristics used for
 * writing and to queue notification enables. The static helpers take the service as an argument,
 * so the callback handler can update connection state and rebroadcast characteristic values as
 * intents limited to this package. Writes go through dataCharacteristic or the static
 * writeCharacteristic and need a live bluetoothGatt; close() releases it, and onUnbind calls
 * close(), so unbinding ends the connection.
 */
package com.veltedor.lib.bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.xinruizhi.btlinker.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class BluetoothLeService extends Service {
	/**
	 * Characteristics with this UUID or dataServiceUuid get notifications enabled on discovery,
	 * and broadcastUpdate sends their values without the raw OAD_DATA extra.
	 */
	public static final UUID serviceUuid = UUID
			.fromString(BleUuids.serviceUuid);
	public static final UUID dataServiceUuid = UUID
			.fromString("00005303-0000-0041-4c50-574953450000");
	/**
	 * The standard client characteristic configuration descriptor; writing
	 * ENABLE_NOTIFICATION_VALUE to it turns on the remote side's notifications.
	 */
	public static final UUID clientConfigUuid = UUID
			.fromString("00002902-0000-1000-8000-00805f9b34fb");
	/**
	 * Matched against characteristics, not services: a characteristic with this UUID becomes
	 * dataCharacteristic with writeMode 0.
	 */
	public static final UUID notificationUuid = UUID
			.fromString(BleUuids.notificationUuid);
	/**
	 * Static, so every instance shares it; displayGattServices sets it when discovery finds
	 * BleUuids.writeCharacteristicUuid, and in the same pass queues a notification enable for it.
	 */
	public static BluetoothGattCharacteristic writeCharacteristic;
	/**
	 * Set by displayGattServices for BleUuids.notifyCharacteristicUuid; unlike the write
	 * characteristic, no notification enable is queued for it.
	 */
	public static BluetoothGattCharacteristic notifyCharacteristic;
	/** The band's firmware image the firmware update sends: its folder in the assets, its file. */
	public static String firmwarePath = "firmware/";
	public static String firmwareName = "btlinker_2.1.0.bin";

	/**
	 * Returned by readRemoteRssi; it starts at -10 and this class never assigns it again.
	 */
	static int rssiValue = -10;
	/**
	 * Null until connect() and again after close(); the write, notify, discovery and RSSI methods
	 * check it before use.
	 */
	public BluetoothGatt bluetoothGatt;
	/**
	 * Target of writeData, chosen during discovery; writeMode records which of the two data
	 * characteristics it is (0 or 1).
	 */
	public BluetoothGattCharacteristic dataCharacteristic;
	/**
	 * One list of characteristics per discovered service, in discovery order; each discovery pass
	 * replaces it.
	 */
	ArrayList characteristicGroups = new ArrayList();
	/**
	 * Descriptor writes waiting their turn: the GATT takes one at a time, and onDescriptorWrite
	 * starts the next. A write the GATT refuses leaves the queue.
	 */
	ArrayList pendingDescriptors = new ArrayList();
	public int writeMode = 0;
	/**
	 * Built with this service and handed to connectGatt in connect(), so GATT events reach this
	 * instance.
	 */
	private final BluetoothGattCallback gattCallback = new GattCallbackHandler(this);

	private final IBinder binder = new LocalBinder(this);
	private BluetoothManager bluetoothManager;
	private BluetoothAdapter mBluetoothAdapter;

	private String deviceAddress;
	/**
	 * Written only through onStatusChanged, so it holds the last state the GATT callback reported.
	 */
	private boolean connected = false;

	static void onStatusChanged(BluetoothLeService service, int status) {
		// True only for STATE_CONNECTED; connecting, disconnecting and disconnected all read as
		// not connected.
		service.connected = status == BluetoothProfile.STATE_CONNECTED;
	}

	public boolean isConnected() {
		return connected;
	}

	static void broadcastUpdate(BluetoothLeService service, String action) {
		service.sendBroadcast(new Intent(action));
	}

	/**
	 * Turns a characteristic value into an intent: each byte becomes two upper-case hex digits and
	 * a space, so {0x1A, 0xF0} gives "1A F0 ", plus the characteristic UUID. Other characteristics
	 * also carry the raw bytes as OAD_DATA; the serviceUuid and dataServiceUuid ones carry the hex
	 * text only. A null or empty value sends the action with no extras.
	 */
	static void broadcastUpdate(BluetoothLeService service, String action,
			BluetoothGattCharacteristic characteristic) {
		Intent intent = new Intent(action);
		if (!serviceUuid.equals(characteristic.getUuid())
				&& !dataServiceUuid.equals(characteristic.getUuid())) {
			byte[] value = characteristic.getValue();
			if (value != null && value.length > 0) {
				StringBuilder builder = new StringBuilder(value.length);
				for (byte item : value) {
					// Negative bytes print in unsigned form, so -16 gives "F0".
					builder.append(String.format("%02X ", item));
				}
				intent.putExtra("com.xinruizhi.btlinker.EXTRA_DATA", builder.toString());
				intent.putExtra("com.example.bluetooth.le.OAD_DATA", value);
				intent.putExtra("com.example.bluetooth.le.EXTRA_UUID", characteristic.getUuid().toString());
			}
		} else {
			characteristic.getProperties();
			byte[] value = characteristic.getValue();
			if (value != null && value.length > 0) {
				StringBuilder builder = new StringBuilder(value.length);
				for (byte item : value) {
					builder.append(String.format("%02X ", item));
				}
				intent.putExtra("com.xinruizhi.btlinker.EXTRA_DATA", builder.toString());
				intent.putExtra("com.example.bluetooth.le.EXTRA_UUID", characteristic.getUuid().toString());
			}
		}
		// The band's readings go to this app's receivers alone, as forwarded notifications do.
		intent.setPackage(service.getPackageName());
		service.sendBroadcast(intent);
	}

	/**
	 * 遍历发现的服务，记录读写用的特征值并打开通知
	 */
	static void displayGattServices(BluetoothLeService service, List gattServices) {
		// A null list leaves all earlier discovery state untouched.
		if (gattServices == null) {
			return;
		}
		String unknownService = service.getResources().getString(R.string.unknown_service);
		String unknownCharacteristic = service.getResources().getString(R.string.unknown_characteristic);
		ArrayList serviceData = new ArrayList();
		ArrayList characteristicData = new ArrayList();
		// Reset before the walk so the groups and the descriptor queue hold only this pass's
		// entries. With the queue emptied, the first notification enabled below finds itself alone
		// and is written at once, rather than waiting behind a stale entry.
		service.characteristicGroups = new ArrayList();
		service.pendingDescriptors.clear();
		for (BluetoothGattService gattService : (List<BluetoothGattService>) gattServices) {
			HashMap serviceEntry = new HashMap();
			String serviceUuidString = gattService.getUuid().toString();
			serviceEntry.put("NAME", BleUuids.lookupUuidName(serviceUuidString, unknownService));
			serviceEntry.put("UUID", serviceUuidString);
			serviceData.add(serviceEntry);
			ArrayList groupData = new ArrayList();
			List<BluetoothGattCharacteristic> characteristics = gattService.getCharacteristics();
			ArrayList groupCharacteristics = new ArrayList();
			for (BluetoothGattCharacteristic characteristic : characteristics) {
				groupCharacteristics.add(characteristic);
				HashMap characteristicEntry = new HashMap();
				String uuidString = characteristic.getUuid().toString();
				characteristicEntry.put("NAME", BleUuids.lookupUuidName(uuidString, unknownCharacteristic));
				characteristicEntry.put("UUID", uuidString);
				groupData.add(characteristicEntry);
				// Each characteristic takes only the first branch its UUID matches. If both the
				// notificationUuid characteristic and the 00005302 one are present, whichever
				// comes later sets dataCharacteristic and writeMode; for example, 5302 found after
				// notificationUuid leaves writeMode 1.
				int properties = characteristic.getProperties();
				if (serviceUuid.equals(characteristic.getUuid())
						|| dataServiceUuid.equals(characteristic.getUuid())) {
					if ((properties | BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
						service.setNotification(characteristic, true);
					}
				} else if (notificationUuid.equals(characteristic.getUuid())) {
					service.writeMode = 0;
					service.dataCharacteristic = characteristic;
				} else if (BleUuids.writeCharacteristicUuid.equals(characteristic.getUuid())) {
					writeCharacteristic = characteristic;
					service.setNotification(characteristic, true);
				} else if (BleUuids.notifyCharacteristicUuid.equals(characteristic.getUuid())) {
					notifyCharacteristic = characteristic;
				} else if (uuidString.equals("00005302-0000-0041-4c50-574953450000")) {
					service.writeMode = 1;
					service.dataCharacteristic = characteristic;
				}
			}
			// Added after the inner loop, so index i here matches the i-th service of
			// gattServices.
			service.characteristicGroups.add(groupCharacteristics);
			characteristicData.add(groupData);
		}
	}

	public int computeOffset(int min, int scale, int val) {
		// Clamps val up to min, then scales its distance from min. With min 10 and scale 3, val 5
		// gives 0 and val 14 gives 12; there is no upper bound, and a large product wraps around
		// in int.
		return ((val < min ? min : val) - min) * scale;
	}

	public void setNotification(
			BluetoothGattCharacteristic characteristic, boolean enabled) {

		// Does nothing until initialize() has set the adapter and connect() has created the GATT.
		if ((mBluetoothAdapter == null) || (this.bluetoothGatt == null)) {
			Log.w("Lam", "BluetoothAdapter not initialized");
			return;
		}
		// enabled reaches only this local registration; both branches below write the enable value
		// to the descriptor either way.
		this.bluetoothGatt.setCharacteristicNotification(characteristic,
				enabled);
		BluetoothGattDescriptor descriptor;
		// The two branches differ only in where the descriptor UUID comes from: the BleUuids
		// string for the service characteristics, the clientConfigUuid field otherwise.
		if (serviceUuid.equals(characteristic.getUuid())
				|| dataServiceUuid.equals(characteristic.getUuid())) {
			descriptor = characteristic.getDescriptor(UUID
					.fromString(BleUuids.clientConfigUuid));
			descriptor
					.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
			// Queued first, then written only when it is the sole entry. Three characteristics
			// enabled in a row give sizes 1, 2 and 3, so only the first write starts here.
			pendingDescriptors.add(descriptor);
			if (pendingDescriptors.size() == 1 && !this.bluetoothGatt.writeDescriptor(descriptor))
				pendingDescriptors.remove(descriptor);
		} else {
			descriptor = characteristic.getDescriptor(clientConfigUuid);
			descriptor
					.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
			pendingDescriptors.add(descriptor);
			if (pendingDescriptors.size() == 1 && !this.bluetoothGatt.writeDescriptor(descriptor))
				pendingDescriptors.remove(descriptor);
		}
	}

	/**
	 * 步骤一：初始化蓝牙管理器BluetoothManager。 步骤二：初始化蓝牙适配器BluetoothAdapter
	 */
	public boolean initialize() {
		// The manager is fetched once and kept; the adapter is fetched again on every call. Must
		// succeed before connect() or any write, since those check the adapter.
		if (bluetoothManager == null) {
			bluetoothManager = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE));
			if (bluetoothManager == null) {
				Log.e("Lam", "Unable to initialize BluetoothManager.");
				return false;
			}
		}

		mBluetoothAdapter = bluetoothManager.getAdapter();
		if (mBluetoothAdapter == null) {
			Log.e("Lam", "Unable to obtain a BluetoothAdapter.");
			return false;
		}

		return true;
	}

	public boolean writeCharacteristic(
			BluetoothGattCharacteristic characteristic) {
		if ((mBluetoothAdapter == null) || (this.bluetoothGatt == null)) {
			Log.w("Lam", "BluetoothAdapter not initialized");
			return false;
		}
		// The boolean only says whether the GATT accepted the request; the write's outcome arrives
		// later through the callback.
		if (this.bluetoothGatt.writeCharacteristic(characteristic)) {
			Log.i("Lam",
					"writeCharacteristic success" + characteristic.getUuid());
			return true;
		} else {
			Log.e("Lam", "writeCharacteristic error" + characteristic.getUuid());
			return false;
		}

	}

	/**
	 * 写字节
	 * 
	 * @param characteristic
	 * @param value
	 * @return
	 */
	public boolean writeByte(BluetoothGattCharacteristic characteristic,
			byte value) {
		// Replaces whatever value the characteristic held with this single byte before handing it
		// to the GATT.
		characteristic.setValue(new byte[] { value });
		return this.bluetoothGatt.writeCharacteristic(characteristic);
	}

	public boolean connect(String address) {
		// Returns true once the connection attempt is under way, not once connected; isConnected()
		// turns true only after the callback reports STATE_CONNECTED.
		if ((this.mBluetoothAdapter == null) || (address == null)) {
			Log.w("xju",
					"BluetoothAdapter " + "not initialized or unspecified address.");
			return false;
		}
		Log.e("xju", "mBluetoothDeviceAddress=" + deviceAddress
				+ "    address=" + address + "mBluetoothGatt="
				+ this.bluetoothGatt);
		Log.e("xju","新的设备？？？？？？？？？？"); 
		final BluetoothDevice device = this.mBluetoothAdapter
				.getRemoteDevice(address);
		if (device == null) {
			Log.w("Lam", "Device not found.  Unable to connect.");
			return false;
		}
		// We want to directly connect to the device, so we are setting the
		// autoConnect
		// parameter to false.
		this.bluetoothGatt = device.connectGatt(this, false , gattCallback);
		Log.d("Lam", "Trying to create a new connection.");
		// Stored after the GATT is created; this class reads it only in the log above.
		this.deviceAddress = address;

		return true;
	}

	public boolean writeData(byte[] data) {
		// Needs discovery to have set dataCharacteristic. The data is set on that shared
		// characteristic object, then sent through writeCharacteristic with its adapter and GATT
		// checks.
		if ((this.dataCharacteristic == null)
				|| ((BluetoothGattCharacteristic.PROPERTY_WRITE | this.dataCharacteristic.getProperties()) <= 0))
			return false;
		this.dataCharacteristic.setValue(data);
		return writeCharacteristic(dataCharacteristic);
	}

	public void disconnect() {
		Log.i("xju","bluetoothleservice ===disconnect");
		if ((mBluetoothAdapter == null) || (this.bluetoothGatt == null)) {
			Log.w("Lam", "BluetoothAdapter not initialized");
			return;
		}
		// Keeps the GATT object, unlike close(); connected turns false only when the callback
		// reports the new state.
		this.bluetoothGatt.disconnect();
	}

	public void close() {
		// Releases the GATT and nulls it, so later write, notify and discovery calls return early
		// until connect() runs again.
		if (this.bluetoothGatt != null) {
			this.bluetoothGatt.close();
			this.bluetoothGatt = null;
		}
	}

	public List getServices() {
		// Null before connect() or after close(); the list is filled only once discovery has
		// completed.
		if (this.bluetoothGatt == null)
			return null;
		return this.bluetoothGatt.getServices();
	}

	public boolean isWriteReady() {
		// True once discovery has found one of the two data characteristics.
		return this.dataCharacteristic != null;
	}

	public int readRemoteRssi() {
		if (this.bluetoothGatt != null) {
			// The read completes asynchronously, so the value returned is whatever rssiValue held
			// before this request.
			this.bluetoothGatt.readRemoteRssi();
		} else
			Log.i("Lam", "mBluetoothGatt is null");
		return rssiValue;
	}

	public boolean discoverServices() {
		if (this.bluetoothGatt != null)
			return this.bluetoothGatt.discoverServices();
		return false;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// Unbinding closes the GATT, so the connection does not outlive the service's bound
		// clients.
		close();
		return super.onUnbind(intent);
	}
}
