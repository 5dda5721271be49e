package cn.sharesdk.framework;

import android.content.Context;

/**
 * Stand-in for ShareSDK (cn.sharesdk), the share and sign-in service for social networks, which no
 * package registry serves. Only the members the app calls. No social network is reached: a
 * platform signs in as {@link #account} and takes every share, and reports each action to its
 * PlatformActionListener on the main thread (onError when the phone has no network).
 */
public class ShareSDK {
	/** The user a platform signs in as (showUser); a test or the start may set another. */
	public static PlatformDb account = new PlatformDb("10001", "Band user", "m", null);

	private static Context context;

	public static void initSDK(Context context) {
		ShareSDK.context = context.getApplicationContext();
	}

	/**
	 * Releases nothing in this stub, where ShareSDK's stopSDK frees what initSDK set up.
	 */
	public static void stopSDK(Context context) {
	}

	/** The platform of that name (SinaWeibo, QZone, Facebook, Twitter, Wechat ...). */
	public static Platform getPlatform(String name) {
		return new Platform(context, name);
	}
}
