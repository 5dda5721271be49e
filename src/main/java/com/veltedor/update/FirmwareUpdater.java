/*
 * Holds one transfer's state, which the helper runnables read and change through its
 * package-visible fields. ImageLoadRunnable must fill image before start(), which otherwise does
 * nothing. start() resets the counters, writes the image's first HEADER_SIZE bytes, and arms the
 * block timeout and the one-second ticker. Each updateProgress() call sends the block named by
 * packetCount, which it never changes itself. It then either re-arms the timeout or, after the
 * last block, clears both flags and stops the ticker.
 */
package com.veltedor.update;

import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;

import com.veltedor.lib.bluetooth.BleCommandSender;
import com.veltedor.lib.bluetooth.BluetoothLeService;
import com.veltedor.views.FwUpdateActivity;

import java.util.Arrays;

/**
 * Sends the band a firmware image in blocks over its firmware update service. The image-identify
 * characteristic (dataCharacteristic) answers a one-byte request with the header of the image the
 * band runs and takes the header of the new one, which starts the transfer; the band then asks for
 * each block on the image-block characteristic (controlCharacteristic) and is sent it there: the
 * block's index (2 bytes, low first) and its BLOCK_SIZE bytes. An image starts with its header:
 * version and size in bytes, 2 bytes each, low first.
 */
public class FirmwareUpdater {
	/**
	 * A header is 4 bytes (2 for the version, 2 for the size), and a block packet is 2 index bytes
	 * plus 16 data bytes, 18 in all.
	 */
	static final int HEADER_SIZE = 4, BLOCK_SIZE = 16;
	/** How long the band may take to ask for the next block before the transfer is given up. */
	static final int BLOCK_TIMEOUT = 10000;

	/** The header of an image: its version, the bank the version's lowest bit names, its size. */
	public static class Header {
		public int version, size;
		public char bank;
	}

	/** How far the transfer is: the blocks the band asked for, of the image's blocks. */
	public static class Progress {
		public int packetCount, blockCount;

		public int percent() {
			// Integer division rounds down: 37 of 120 blocks gives 3700 / 120 = 30. The zero check
			// covers the time before start() sets blockCount.
			return blockCount == 0 ? 0 : packetCount * 100 / blockCount;
		}
	}

	/** The image's folder among the app's assets, and its file there. */
	public String filePath, fileName;
	/**
	 * Both characteristics are read from the service's static fields when the updater is built;
	 * requestImageInfo reads them again in case they changed since then.
	 */
	public BluetoothGattCharacteristic dataCharacteristic = BluetoothLeService.writeCharacteristic;
	public BluetoothGattCharacteristic controlCharacteristic = BluetoothLeService.notifyCharacteristic;
	/** The image the band runs, as it reported it. */
	public Header header = new Header();
	public Progress progress = new Progress();
	public boolean inProgress, updating;
	/** The progress text is refreshed every notifyInterval blocks. */
	public int notifyInterval = 10;
	/** Seconds since the transfer started. */
	public int elapsedTime;
	/**
	 * Both names refer to the same Handler, created on the constructing thread's looper, so all
	 * the runnables run there. removeCallbacks on either one reaches posts made through the other.
	 */
	public Handler handler = new Handler(), timeoutHandler = handler;
	public Runnable progressRunnable = new ElapsedTimeRunnable(this);
	public Runnable imageLoadRunnable = new ImageLoadRunnable(this);
	public Runnable timeoutRunnable = new BlockTimeoutRunnable(this);
	final FwUpdateActivity activity;
	byte[] image;

	public FirmwareUpdater(FwUpdateActivity activity) {
		this.activity = activity;
	}

	/** Asks the band, linked again, for the header of the image it runs. */
	public void requestImageInfo() {
		dataCharacteristic = BluetoothLeService.writeCharacteristic;
		controlCharacteristic = BluetoothLeService.notifyCharacteristic;
		// Notifications are enabled before the request is written, so nothing the band sends on
		// that characteristic after the request is missed.
		BleCommandSender.service.setNotification(controlCharacteristic, true);
		write(dataCharacteristic, new byte[] { 0 });
	}

	/** Sends the band the new image's header, unless a transfer runs or no image is loaded. */
	public void start() {
		// A second start() during a transfer, or one before the image is loaded, is ignored.
		if (inProgress || image == null) {
			return;
		}
		progress.packetCount = 0;
		// Rounds up to whole blocks: a 1000-byte image gives (1000 + 15) / 16 = 63 blocks, the
		// last holding 8 bytes.
		progress.blockCount = (image.length + BLOCK_SIZE - 1) / BLOCK_SIZE;
		elapsedTime = 0;
		inProgress = true;
		updating = true;
		// Arrays.copyOf pads with zeros if the image is shorter than the header.
		write(dataCharacteristic, Arrays.copyOf(image, HEADER_SIZE));
		timeoutHandler.postDelayed(timeoutRunnable, BLOCK_TIMEOUT);
		handler.postDelayed(progressRunnable, 1000);
	}

	/** Sends the block the band asked for last (the packetCount-th); the last one ends the transfer. */
	public void updateProgress() {
		// The n-th request asks for block n - 1; once packetCount passes blockCount, nothing more
		// is sent.
		int block = progress.packetCount - 1;
		if (block >= progress.blockCount) {
			return;
		}
		byte[] packet = new byte[2 + BLOCK_SIZE];
		// The index goes low byte first: block 300 is sent as 0x2C, 0x01.
		packet[0] = (byte) block;
		packet[1] = (byte) (block >> 8);
		int offset = block * BLOCK_SIZE;
		// The last block copies only the bytes that remain, and the rest of the packet stays zero.
		// With 1000 bytes, block 62 starts at offset 992, so 8 data bytes are followed by 8 zeros.
		System.arraycopy(image, offset, packet, 2, Math.min(BLOCK_SIZE, image.length - offset));
		write(controlCharacteristic, packet);
		// With 63 blocks, blocks 0 to 61 re-arm the timeout, and block 62 ends the transfer.
		if (block + 1 < progress.blockCount) {
			timeoutHandler.postDelayed(timeoutRunnable, BLOCK_TIMEOUT);
		} else {
			inProgress = false;
			updating = false;
			handler.removeCallbacks(progressRunnable);
		}
	}

	private static void write(BluetoothGattCharacteristic characteristic, byte[] value) {
		characteristic.setValue(value);
		BleCommandSender.service.writeCharacteristic(characteristic);
	}

	public String formatTime(int seconds) {
		// Minutes are not capped at 59: 125 s gives "02:05", and 6000 s gives "100:00".
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}

	public String getPercentText() {
		return progress.percent() + "%";
	}

	public String getProgressText() {
		// For example "30% (37/120)".
		return getPercentText() + " (" + progress.packetCount + "/" + progress.blockCount + ")";
	}

	public String formatHeader(Header header) {
		return "version " + header.version + ", bank " + header.bank + ", " + header.size + " bytes";
	}
}
