package cn.sharesdk.twitter;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for ShareSDK's Twitter platform (cn.sharesdk.twitter):
 * a Platform named "Twitter", as cn.sharesdk.framework.ShareSDK's comment says.
 */
public class Twitter extends Platform {
	public Twitter(Context context) {
		super(context);
	}

	public static class ShareParams extends Platform.ShareParams {
	}
}
