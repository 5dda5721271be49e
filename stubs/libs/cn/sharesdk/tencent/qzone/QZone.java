package cn.sharesdk.tencent.qzone;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for ShareSDK's QZone platform (cn.sharesdk.tencent.qzone):
 * a Platform named "QZone", as cn.sharesdk.framework.ShareSDK's comment says.
 */
public class QZone extends Platform {
	public QZone(Context context) {
		super(context);
	}

	public static class ShareParams extends Platform.ShareParams {
	}
}
