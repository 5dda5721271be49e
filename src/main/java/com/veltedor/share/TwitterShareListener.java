/*
 * Forwards ShareSDK outcomes of a Twitter share as empty messages to the owning ShareManager's
 * callback through ShareSDK's UIHandler: 0 on cancel, 1 on success, 4 on error. Errors are also
 * printed.
 */
package com.veltedor.share;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

class TwitterShareListener implements PlatformActionListener{
	/**
	 * Read at each event, so the manager's current callback receives the codes.
	 */
	final ShareManager shareManager;

	TwitterShareListener(ShareManager shareManager){
		this.shareManager=shareManager;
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
		cn.sharesdk.framework.utils.UIHandler.sendEmptyMessage(4,
				shareManager.callback);
		// The stack trace is printed after the message is queued; the callback itself gets only
		// code 4.
		t.printStackTrace();
	}

}
