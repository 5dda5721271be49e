package cn.sharesdk.sina.weibo;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for ShareSDK's Sina Weibo platform (cn.sharesdk.sina.weibo):
 * a Platform named "SinaWeibo", as cn.sharesdk.framework.ShareSDK's comment says.
 */
public class SinaWeibo extends Platform {
	public SinaWeibo(Context context) {
		super(context);
	}

	public static class ShareParams extends Platform.ShareParams {
	}
}
