/*
 * Sends text to the band as glyph frames, with start and stop packets around a transmission. Char
 * arrays queued in charQueue are taken one at a time. For each character, sendNextChar looks up an
 * encrypted glyph, decrypts it to bytes and writes the first 14 in one frame. The band's
 * acknowledgements, routed through handleCommandFrame, bring the second frame and then, 1 s later,
 * the next character. The statics charIndex, currentChars and decodedBytes link the two halves, so
 * sendNextChar must run before each first acknowledgement.
 */
package com.veltedor.lib.bluetooth;

import android.content.Context;
import android.util.Log;

import com.veltedor.notification.AssetDatabaseHelper;
import com.veltedor.lib.util.CipherUtils;
import com.veltedor.phone.PhoneBroadcastReceive;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

public class BluetoothSender {
	
	private static int charIndex = 0;
	public static boolean finished = false;
	public static boolean readyToSend = true;
	public static char[] currentChars;
	public static ArrayList charQueue = new ArrayList();
	private static byte[] decodedBytes;
	public static boolean usePhoneHandler = false;
	/** True while a call rings; the call's repeats stop when it turns false. */
	public static boolean ringing = false;
	
	private static byte hexDigitValue(char hexChar) {
		// Only uppercase hex digits are found and anything else gives -1, which is why decrypted
		// glyph text is uppercased before conversion.
		return (byte) "0123456789ABCDEF".indexOf(hexChar);
	}

	/**
	 * Pairs characters into bytes, high nibble first: "C9" gives 0xC9; an odd final character is
	 * dropped.
	 */
	public static byte[] hexStringToBytes(String str) {
		byte[] retval = new byte[str.length() / 2];
		char[] chars = str.toCharArray();
		for (int i = 0; i < retval.length; i++) {
			int p = 2 * i;
			int highValue = hexDigitValue( chars[p]) << 4;
			int lowValue = hexDigitValue(chars[p + 1]);
			retval[i] = (byte) (highValue | lowValue);
		}
		return retval;
	}
	
	/**
	 * Offsets 48 and 55 map 0..9 to '0'..'9' and 10..15 to 'A'..'F', e.g. 11 gives 'B'.
	 */
	public static char nibbleToHexChar(int nibble) {
		char retval;
		if((nibble >= 0) && (nibble <= 9)) {
			retval = (char)(nibble + 48);
		} else if((nibble >= 10) && (nibble <= 15)) {
			retval = (char)(nibble + 55);
		} else {
			throw new IllegalArgumentException("error byte:" + nibble);
		}
		return retval;
	}
	
	/**
	 * Only the low 8 bits count: 300 (0x12C) gives "2C". Round-tripped through hexStringToBytes,
	 * this turns charIndex into its frame byte.
	 */
	public static String byteToHex(int b) {
		char char1 = nibbleToHexChar((b & 240) >> 4);
		char char2 = nibbleToHexChar(b & 15);
		return new StringBuilder(String.valueOf(char1)).append(String.valueOf(char2)).toString();
	}
	
	public static Map handleCommandFrame(String source, Context context) {
		if (source != null && source.length() > 0) {
			String[] data = source.split(" ");
			System.out.println("data="+source);
			if (data.length == 20) {
				// Five tokens identify the acknowledgement, e.g. "80 11 DD 02 01"; the method
				// always returns null.
				String tag = data[0] + data[1] + data[2] + data[3] + data[4];
				// Ack of half 1 sends glyph bytes 14..23 padded with four zero bytes. Ack of half
				// 2 moves to the next character 1 s later.
				if (tag.equals("8111DD0201")) {
					// Second half of the current glyph
					byte[] charData = {(byte) 0x80, (byte) 0x11, (byte) 0xCD, 2, 2, hexStringToBytes(byteToHex(charIndex))[0], decodedBytes[14],decodedBytes[15], decodedBytes[16],decodedBytes[17], decodedBytes[18],decodedBytes[19],
							            decodedBytes[20],decodedBytes[21],decodedBytes[22],decodedBytes[23],(byte) Integer.parseInt("0"), (byte) Integer.parseInt("0"), (byte) Integer.parseInt("0"), (byte) Integer.parseInt("0") };
					
					// decodedBytes still holds the glyph sendNextChar decoded; with no service
					// nothing is written.
					if(BleCommandSender.service != null) {
						BleCommandSender.service.writeData(charData);
					}
				}else if(tag.equals("8111DD0202")){
					Log.i("xju", "字符------停止1S");
					// The next character goes 1 s on, posted to the main thread's queue so that the
					// app runs on meanwhile.
					BleCommandSender.handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							charIndex++;
							sendNextChar(context);
						}
					}, 1000);
				}
			}
		}
		return null;
	}
	
	public static synchronized void sendNextChar(Context context) {
		// A character left in the current array is sent; an exhausted array with an empty queue
		// ends the run; otherwise the queue's head becomes the current array.
		if (currentChars != null && currentChars.length > charIndex) {
			// Glyphs are keyed "char_" plus the character's hex form from AssetDatabaseHelper.
			String decodeStr = AssetDatabaseHelper.queryByFileName(context, "char_" + AssetDatabaseHelper.toHex(new StringBuilder(String.valueOf(currentChars[charIndex])).toString()));
			if (decodeStr != null) {
				try {
					// If decryption throws, the trace is printed and the undecrypted text goes on
					// to conversion.
					decodeStr = CipherUtils.decryptString(decodeStr).toUpperCase();
					Log.i("xju", decodeStr+"------fd"+"====decrypt");
				} catch (IOException e2) {
					e2.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// The glyph must give at least 24 bytes: 14 go in this frame and 10 in the second.
				decodedBytes = hexStringToBytes(decodeStr);
				System.out.println("fd="+decodeStr);
				// First half of the current glyph
				byte[] charData = {(byte) 0x80, (byte) 0x11, (byte) 0xCD, 2, 1, hexStringToBytes(byteToHex(charIndex))[0], decodedBytes[0],decodedBytes[1], decodedBytes[2],decodedBytes[3], decodedBytes[4],decodedBytes[5],
						            decodedBytes[6],decodedBytes[7],decodedBytes[8],decodedBytes[9],decodedBytes[10],decodedBytes[11], decodedBytes[12],decodedBytes[13]};
				if(BleCommandSender.service != null) {
					BleCommandSender.service.writeData(charData);
				}
				Log.i("xju", "-ziku------"+charData[5]);
			}else{
				Log.i("xju", "字库中没有这个字");
				// A character with no glyph is skipped by recursing straight to the next one.
				charIndex++;
				sendNextChar(context);
			}
		} else if(charQueue.isEmpty()){
			// At the end of the run, state is reset and finished is set. Without the phone handler
			// the stop packet closes transmission; with it, the phone receiver's number task runs
			// 2 s later.
			charIndex = 0;
			currentChars = null;
			finished = true;
			if(!usePhoneHandler) {
				Log.i("xju", "低功耗模式开始");
				sendStopPacket();
			} else {
				PhoneBroadcastReceive.mainHandler.postDelayed(PhoneBroadcastReceive.sendNumberTask, 2000);
			}
		} else {
			charIndex = 0;
			// Dequeues from the front, so texts go out in the order queued.
			currentChars = (char[]) charQueue.get(0);
			charQueue.remove(0);
			sendNextChar(context);
		}
	}
	
	/**
	 * Writes straight to dataCharacteristic and returns the write call's result, or false with no
	 * service. It differs from the stop packet only in byte 5, 01 here.
	 */
	public static boolean sendStartPacket() {
		boolean hasSend = false;
		byte[] startData = new byte[20];
		startData[0] = (byte) 0x80;
		startData[1] = (byte) 0x11;
		startData[2] = (byte) 0xC9;
		startData[3] = (byte) 0x01;
		startData[4] = (byte) 0x01;
		startData[5] = (byte) 0x01;
		startData[6] = (byte) 0x01;
		if(BleCommandSender.service != null) {
			BleCommandSender.service.dataCharacteristic.setValue(startData);
			hasSend = BleCommandSender.service.writeCharacteristic(BleCommandSender.service.dataCharacteristic);
		}
		return hasSend;
	}
	
	/**
	 * A call's end closes the transmission its caller's name opened: the stop packet.
	 */
	public static boolean sendCallEnd() {
		return sendStopPacket();
	}

	/**
	 * Same bytes as the start packet, with byte 5 left at 0.
	 */
	public static boolean sendStopPacket() {
		boolean hasSend = false;
		byte[] stopData = new byte[20];
		stopData[0] = (byte) 0x80;
		stopData[1] = (byte) 0x11;
		stopData[2] = (byte) 0xC9;
		stopData[3] = (byte) 0x01;
		stopData[4] = (byte) 0x01;
		stopData[6] = (byte) 0x01;
		if(BleCommandSender.service != null) {
			BleCommandSender.service.dataCharacteristic.setValue(stopData);
			hasSend = BleCommandSender.service.writeCharacteristic(BleCommandSender.service.dataCharacteristic);
		}
		return hasSend;
	}
}
