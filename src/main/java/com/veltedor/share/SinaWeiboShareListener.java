package com.veltedor.share;

import java.util.HashMap;

import cn.sharesdk.framework.c_2;
import cn.sharesdk.framework.e;

/**
 * Reports each outcome by code alone: 0 for the two-argument call, 1 with a result map, 4 with a
 * Throwable.
 */
class SinaWeiboShareListener implements e {
	final ShareManager shareManager;

	SinaWeiboShareListener(ShareManager shareManager) {
		this.shareManager = shareManager;
	}

	@Override
	public void a(c_2 plat, int action) {
		cn.sharesdk.framework.d.c_2.a(
				0,
				shareManager.callback);
	}

	@Override
	public void a(c_2 plat, int action, HashMap res) {
		cn.sharesdk.framework.d.c_2.a(
				1,
				shareManager.callback);
	}

	@Override
	public void a(c_2 plat, int action, Throwable t) {
		cn.sharesdk.framework.d.c_2.a(
				4,
				shareManager.callback);
	}
}
