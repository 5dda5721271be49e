/*
 * Turns one notification frame, a text of 20 space-separated hex byte tokens, into a map of named
 * string fields, chosen by the frame's first three tokens. Most frame types first have tokens
 * 4..19 rewritten in decimal. Sport and sleep types keep raw hex so their fields can be joined as
 * hex text. Multi-frame sleep and sport records build up in the static pendingData across calls
 * until their closing frame emits them and clears it. So the frames of one record must arrive in
 * order and must not be mixed with another such record. GattUpdateReceiver reads "head" from the
 * result to route it.
 */
package com.veltedor.lib.bluetooth;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class BluetoothDataParser {
	/**
	 * Hex text carried between calls for multi-frame records; it is emptied only when a closing
	 * frame is parsed.
	 */
	private static String pendingData = "";

	/** A two-byte value from its bytes' decimal texts, high byte first: "1" and "44" give "300". */
	private static String word(String high, String low) {
		return String.valueOf(Integer.parseInt(high) * 256 + Integer.parseInt(low));
	}

	/**
	 * Returns an empty map, without "head", when the text is null, empty or not exactly 20 tokens;
	 * a non-hex token where one is parsed throws NumberFormatException.
	 */
	public static Map parsePacket(String source) {
		Map result = new HashMap();
		if (source != null && source.length() > 0) {
			String[] data = source.split(" ");
			if (data.length == 20) {
				// Tokens 0..2 joined make the tag, e.g. "81 11 B1 ..." gives "8111B1"; token 3 is
				// never converted here.
				String tag = data[0] + data[1] + data[2];
				Log.e("Dev", "head=" + tag);
				result.put("head", tag);
				// Sport and sleep packets keep their raw hex fields; all others are converted to decimal
				if (!tag.equals("8111B5") && !tag.equals("8111D4") && !tag.equals("8111D3") && !tag.equals("8111B9")
						&& !tag.equals("8111D8") && !tag.equals("8111F0")) {
					// Token 3 stays as received; e.g. a battery frame's token 4 "64" becomes
					// "100".
					for(int j=4;j<20;j++){
						data[j] = Integer.parseInt(data[j], 16)+"";
					}
				} else {
					Log.i("xju", "运动====睡眠==不解析");
				}
				if (tag.equals("8111B1")) {
					String battery = data[4];
					result.put("battery", battery);
				} else if(tag.equals("811101")){
					// Tags 811101, 8111B0, 8111B2, 8111D6 and 8111BB yield only "head".
					;
				} else if(tag.equals("8111B0")){
					;
				} else if(tag.equals("8111B2")){
					;
				} else if(tag.equals("8111D6")){
					;
				} else if(tag.equals("8111BB")){
					;
				} else if (tag.equals("8111B7")) {
					// The year spans tokens 5 and 6, high byte first; month through minute are
					// single tokens.
					String year = word(data[5], data[6]);
					String month = data[7];
					String day = data[8];
					String hour = data[9];
					String min = data[10];
					result.put("year", year);
					result.put("month", month);
					result.put("day", day);
					result.put("hour", hour);
					result.put("min", min);
				} else if(tag.equals("8111B9")){
					// Token 4 numbers the half. Half 1 stores tokens 5..19 (15 bytes) and only
					// flags the map, so the receiver asks for half 2. Half 2 adds tokens 5..13,
					// giving 24 bytes as 48 hex characters, and emits them with start and end
					// times from tokens 14..17, which stay hex text since this tag skips
					// conversion.
					String part = data[4];
					if(Integer.parseInt(part)==1) {
						for (int j = 5; j < 20; j++) {
							pendingData += data[j];
						}
						result.put("sleepOnePack", "sleepOnePack");
					} else if(Integer.parseInt(part)==2){
						for (int j = 5; j < 14; j++) {
							pendingData += data[j];
						}
						result.put("SleepAnalize", pendingData);

						String startHour = data[14];
						String startMin = data[15];
						result.put("StartHour", startHour);
						result.put("StartMin", startMin);
						String endHour = data[16];
						String endMin = data[17];
						result.put("EndHour", endHour);
						result.put("EndMin", endMin);
						Log.e("xju", "SleepAnalize put2=" + pendingData + "Put end");
						pendingData = "";
					}
				} else if(tag.equals("8111D3")){
					// Same two-half layout as 8111B9, flagged under its own key.
					String part = data[4];
					if(Integer.parseInt(part)==1) {
						for (int j = 5; j < 20; j++) {
							pendingData += data[j];
						}
						result.put("sleepPerOnePack", "sleepPerOnePack");
					} else if(Integer.parseInt(part)==2){
						for (int j = 5; j < 14; j++) {
							pendingData += data[j];
						}
						result.put("SleepAnalize", pendingData);

						String startHour = data[14];
						String startMin = data[15];
						result.put("StartHour", startHour);
						result.put("StartMin", startMin);
						String endHour = data[16];
						String endMin = data[17];
						result.put("EndHour", endHour);
						result.put("EndMin", endMin);
						pendingData = "";
						Log.e("Dev", "SleepAnalizeyesterday put2="
								+ pendingData + "Put end");
					}
				} else if (tag.equals("8111F0")) {
					// Parsed from hex here because this tag skips the decimal pass; token 3 is the
					// frame count, token 4 this frame's index.
					String PackageNum = Integer.parseInt(data[3],16)+"";
					String PackageIndex =Integer.parseInt(data[4],16)+"";
					Log.i("xju", PackageNum + "-------"+PackageNum);
					Log.i("xju", PackageIndex + "-------"+PackageIndex);
					result.put("PackageNum", PackageNum);
					result.put("PackageIndex", PackageIndex);
					// Each frame adds tokens 5..18, 14 bytes; the frame whose index equals the
					// count emits the run, e.g. with count 03 three frames give 42 bytes, 84 hex
					// characters.
					if (Integer.parseInt(PackageIndex) != Integer
							.parseInt(PackageNum)) {
						for (int j = 5; j < 19; j++) {
							pendingData += data[j];
						}
					} else {
						for (int j = 5; j < 19; j++) {
							pendingData += data[j];
						}
						result.put("Sport15Time", pendingData);
						Log.e("xju", "sport15Time end=" + pendingData + "====== end");
						pendingData = "";
					}
				} else if (tag.equals("8111B6")) {
					// Token 3 stays as received while token 4 is decimal; SleepAnalize is the
					// frame text from character 5 on.
					String PackageNum = data[3];
					String PackageIndex = data[4];
					String SleepAnalize = source.substring(5);
					result.put("PackageNum", PackageNum);
					result.put("PackageIndex", PackageIndex);
					result.put("SleepAnalize", SleepAnalize);

				} else if (tag.equals("8111B8")) {
					// Each duration is a two-byte value, e.g. tokens "0" and "90" (from hex 00 5A)
					// give "90".
					String walk = word(data[7], data[8]);
					String jog = word(data[9], data[10]);
					String run = word(data[11], data[12]);
					String rest = word(data[13], data[14]);
					String sleep = word(data[15], data[16]);

					result.put("walk", walk);
					result.put("jog", jog);
					result.put("run", run);
					result.put("rest", rest);
					result.put("sleep", sleep);
				} else if(tag.equals("8111B5") || tag.equals("8111D4")){
					// These tags skip conversion, so each field is two hex tokens joined as text,
					// e.g. "01" and "2C" give "012C", not 300.
					String steps = data[3] + data[4];
					String distance = data[5] + data[6];
					String calories = data[7] + data[8];
					String sleep = data[9] + data[10];
					String walk = data[11] + data[12];
					String run = data[13] + data[14];

					String jog = data[15] + data[16];
					String rest = data[17] + data[18];

					result.put("walk", walk);
					result.put("jog", jog);
					result.put("run", run);
					result.put("rest", rest);
					result.put("sleep", sleep);

					result.put("steps", steps);
					result.put("distance", distance);
					result.put("calories", calories);

				} else if(tag.equals("8111BF")){
					String value = word(data[5], data[6]);
					result.put("uv", value);
				} else if (tag.equals("8111BE")) {
					// Version parts are decimal tokens 5, 7 and 9, e.g. "1.2.3"; the time isn't
					// zero-padded, so 9 and 5 give "9:5".
					String fwversion = data[5] + "."+data[7]+"."+data[9];
					String sensorversion = data[10]+data[11]+data[12]+data[13];
					String batlevel = data[14];
					String time = data[15]+":"+data[16];
					
					result.put("fwversion", fwversion);
					result.put("sensorversion", sensorversion);
					result.put("batlevel", batlevel);
					result.put("time", time);
				} else if(tag.equals("8111D5")){
					String temp = word(data[5], data[6]);
					String uv = word(data[7], data[8]);
					String step = word(data[9], data[10]);
					String distance= word(data[11], data[12]);
					// Version is built as for 8111BE, from tokens 13, 15 and 17.
					String fwversion = data[13]+"."+data[15]+"."+data[17];
					String batlevel =data[18];
					result.put("temp", temp);
					result.put("uv", uv);
					result.put("step", step);
					result.put("distance", distance);
					result.put("fwversion", fwversion);
					result.put("batlevel", batlevel);
				} else if(tag.equals("8111D8")){
					// Raw hex pairs as for 8111B5, since this tag skips conversion.
					String todaywalk = data[5]+data[6];
					String todayjog = data[7]+data[8];
					String todayrun = data[9]+data[10];
					String yesterdaywalk = data[11]+data[12];
					String yesterdayjog = data[13]+data[14];
					String yesterdayrun = data[15]+data[16];
					result.put("todaywalk", todaywalk);
					result.put("todayjog", todayjog);
					result.put("todayrun", todayrun);
					result.put("yesterdaywalk", yesterdaywalk);
					result.put("yesterdayjog", yesterdayjog);
					result.put("yesterdayrun", yesterdayrun);
					
				} else if(tag.equals("8111D1")){
					String Temperature;
					// Token 5 "0" means positive and anything else adds a minus; tokens 6 and 7
					// give whole and fraction, e.g. hex 17 and 05 give "23.5".
					if(data[5].equals("0")){
						Temperature = data[6]+"."+data[7];
					}else{
						Temperature = "-"+data[6]+"."+data[7];
					}
					result.put("Temperature", Temperature);
				}
			}
		}
		return result;
	}
}
