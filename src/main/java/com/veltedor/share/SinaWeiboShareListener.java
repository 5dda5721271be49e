/*
 * Forwards ShareSDK outcomes of a SinaWeibo share as empty messages to the owning ShareManager's
 * callback through ShareSDK's UIHandler: 0 on cancel, 1 on success, 4 on error.
 */
package com.veltedor.share;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

class SinaWeiboShareListener implements PlatformActionListener {
	/**
	 * The callback is read from the manager at each event rather than copied at construction.
	 */
	final ShareManager shareManager;

	SinaWeiboShareListener(ShareManager shareManager) {
		this.shareManager = shareManager;
	}

	@Override
	public void onCancel(Platform plat, int action) {
		cn.sharesdk.framework.utils.UIHandler.sendEmptyMessage(
				0,
				shareManager.callback);
	}

	@Override
	public void onComplete(Platform plat, int action, HashMap res) {
		cn.sharesdk.framework.utils.UIHandler.sendEmptyMessage(
				1,
				shareManager.callback);
	}

	@Override
	public void onError(Platform plat, int action, Throwable t) {
		// The Throwable is discarded; only code 4 tells the callback that sharing failed.
		cn.sharesdk.framework.utils.UIHandler.sendEmptyMessage(
				4,
				shareManager.callback);
	}
}
