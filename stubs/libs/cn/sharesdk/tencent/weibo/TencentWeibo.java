package cn.sharesdk.tencent.weibo;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for ShareSDK's Tencent Weibo platform (cn.sharesdk.tencent.weibo):
 * a Platform named "TencentWeibo", as cn.sharesdk.framework.ShareSDK's comment says.
 */
public class TencentWeibo extends Platform {
	public TencentWeibo(Context context) {
		super(context);
	}
}
