package com.veltedor.lib.bluetooth;

import java.util.HashMap;
import java.util.UUID;

/**
 * Standard 16-bit Bluetooth UUIDs in 128-bit base form. 2902 is the Client Characteristic
 * Configuration descriptor used to enable notifications.
 */
public class BleUuids {

	private static HashMap<String, String> uuidNames = new HashMap<String, String>();
	public static String notificationUuid = "0000FFF4-0000-1000-8000-00805f9b34fb";
	public static String writeUuid = "0000FFF3-0000-1000-8000-00805f9b34fb";
	public static String clientConfigUuid = "00002902-0000-1000-8000-00805f9b34fb";
	public static final UUID ffc1Uuid = UUID
			.fromString("f000ffc1-0451-4000-b000-000000000000");
	public static final UUID ffc2Uuid = UUID
			.fromString("f000ffc2-0451-4000-b000-000000000000");
	/** The band's notifying characteristic in the FFF0 service, as 5303 is in the 5302/5303 one. */
	public static String serviceUuid = notificationUuid;
	/** The image-identify characteristic of the firmware update service (notifies and is written). */
	public static final UUID writeCharacteristicUuid = ffc1Uuid;
	/** The image-block characteristic of the firmware update service. */
	public static final UUID notifyCharacteristicUuid = ffc2Uuid;
	static {
		uuidNames.put("0000fff0-0000-1000-8000-00805f9b34fb",
				"Comunication Service");
		uuidNames.put("0000180a-0000-1000-8000-00805f9b34fb",
				"Device Information Service");
		uuidNames.put(notificationUuid, "Notification from device");
		uuidNames.put(writeUuid, "Write to device");
		uuidNames.put("00002a29-0000-1000-8000-00805f9b34fb",
				"Manufacturer Name String");
	}
	
	/**
	 * Returns the registered label for a UUID, otherwise name. Keys are case-sensitive, and
	 * FFF3/FFF4 are stored with upper-case prefixes.
	 */
	public static String lookupUuidName(String address, String name) {
		String uuidName = uuidNames.get(address);
		if(uuidName != null) {
			return uuidName;
		}
		return name;
	}
}
