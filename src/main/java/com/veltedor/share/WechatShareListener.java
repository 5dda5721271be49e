package com.veltedor.share;

import java.util.HashMap;

import cn.sharesdk.framework.c_2;
import cn.sharesdk.framework.e;

/**
 * Codes differ from the other listeners: 3 with a result map and 2 with a Throwable; 0 stays the
 * same.
 */
class WechatShareListener implements e{
	final ShareManager shareManager;
	WechatShareListener(ShareManager shareManager){
		this.shareManager=shareManager;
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
                3,
				shareManager.callback);
	}

	@Override
	public void a(c_2 plat, int action, Throwable t) {
		cn.sharesdk.framework.d.c_2.a(2,
				shareManager.callback);
	}

}
