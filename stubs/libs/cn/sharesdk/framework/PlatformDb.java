package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's PlatformDb (cn.sharesdk.framework): the signed-in user's data on a
 * platform (ShareSDK.account once signed in; nulls before).
 */
public class PlatformDb {
	private final HashMap<String, String> values = new HashMap<String, String>();

	/** gender is "m" or "f"; icon is the URL of the user's picture, or null. */
	public PlatformDb(String userId, String nickname, String gender, String icon) {
		values.put("userID", userId);
		values.put("nickname", nickname);
		values.put("gender", gender);
		values.put("icon", icon);
	}

	public String get(String key) {
		return values.get(key);
	}

	public String getUserId() {
		return get("userID");
	}

	public String getUserGender() {
		return get("gender");
	}

	public String getUserIcon() {
		return get("icon");
	}
}
