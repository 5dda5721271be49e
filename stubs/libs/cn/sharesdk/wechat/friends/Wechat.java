package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for ShareSDK's WeChat platform (cn.sharesdk.wechat.friends):
 * a Platform named "Wechat", as cn.sharesdk.framework.ShareSDK's comment says.
 */
public class Wechat extends Platform {
	public Wechat(Context context) {
		super(context);
	}
}
