/*
 * Forwards ShareSDK outcomes of a Wechat share to the owning ShareManager's callback through
 * ShareSDK's UIHandler. It sends 0 on cancel, 3 on success and 2 on error, codes that differ from
 * the other share listeners, so the callback must handle both sets.
 */
package com.veltedor.share;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

class WechatShareListener implements PlatformActionListener{
	final ShareManager shareManager;
	WechatShareListener(ShareManager shareManager){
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

		// Success is 3 here, where the other listeners use 1.
		cn.sharesdk.framework.utils.UIHandler.sendEmptyMessage(
                3,
				shareManager.callback);
	}

	@Override
	public void onError(Platform plat, int action, Throwable t) {
		// Error is 2 here, where the other listeners use 4; the Throwable is dropped.
		cn.sharesdk.framework.utils.UIHandler.sendEmptyMessage(2,
				shareManager.callback);
	}

}
