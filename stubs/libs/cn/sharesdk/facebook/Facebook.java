package cn.sharesdk.facebook;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for ShareSDK's Facebook platform (cn.sharesdk.facebook):
 * a Platform named "Facebook", as cn.sharesdk.framework.ShareSDK's comment says.
 */
public class Facebook extends Platform {
	public Facebook(Context context) {
		super(context);
	}

	public static class ShareParams extends Platform.ShareParams {
	}
}
