/*
 * A stateless static helper; the caller decides which received byte is the high one.
 */
package com.veltedor.util;

/**
 * Joins bytes into numbers for the firmware header the band reports.
 */
public class ByteConverter {

	/** Two bytes, high first, as an unsigned 16-bit number. */
	public static int bytesToInt(byte high, byte low) {
		// Masking with 0xFF stops sign extension: 0x01, 0xF4 gives 500, and 0xFF, 0xFF gives 65535
		// rather than -1.
		return ((high & 0xFF) << 8) | (low & 0xFF);
	}
}
