package com.veltedor.share;

import java.util.HashMap;

import cn.sharesdk.framework.c_2;
import cn.sharesdk.framework.e;

/**
 * Same codes as the Facebook and Sina Weibo listeners: 0, 1 and 4.
 */
class TwitterShareListener implements e{
	final ShareManager shareManager;

	TwitterShareListener(ShareManager shareManager){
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
                1,
				shareManager.callback);
	}

	@Override
	public void a(c_2 plat, int action, Throwable t) {
		cn.sharesdk.framework.d.c_2.a(4,
				shareManager.callback);
		// Only this listener also prints the Throwable.
		t.printStackTrace();
	}

}
