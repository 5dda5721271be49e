/*
 * Forwards ShareSDK outcomes of a Facebook share as empty messages to the owning ShareManager's
 * Handler.Callback through ShareSDK's UIHandler: 0 on cancel, 1 on success, 4 on error.
 */
package com.veltedor.share;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

class FacebookShareListener implements PlatformActionListener {
	/**
	 * Read at each event, so the callback used is whatever the manager holds at that moment.
	 */
	final ShareManager shareManager;

	FacebookShareListener(ShareManager shareManager) {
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
		// The Throwable is dropped; only code 4 reaches the callback.
		cn.sharesdk.framework.utils.UIHandler.sendEmptyMessage(4,
				shareManager.callback);
	}

}
