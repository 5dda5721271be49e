/*
 * Maps a tap on the social-login list to a ShareSDK authorization: rows 0 to 5 are Sina Weibo,
 * QZone, Facebook, Twitter, Tencent Weibo and WeChat.
 */
package com.veltedor.btlinker;

import android.view.View;
import android.widget.AdapterView;

import com.veltedor.lib.util.AppUtils;

public class LoginShareItemListener implements AdapterView.OnItemClickListener {

	final LoginActivity activity;

	public LoginShareItemListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
	
		// With no network connection, or for a row past 5, the tap does nothing.
		if (AppUtils.isNetworkAvailable(activity)) {
			if (position == 0) {
				activity.authorize(new cn.sharesdk.sina.weibo.SinaWeibo(activity));
			} else if (position == 1) {
				activity.authorize(new cn.sharesdk.tencent.qzone.QZone(activity));
			} else if (position == 2) {
				activity.authorize(new cn.sharesdk.facebook.Facebook(activity));
			} else if (position == 3) {
				activity.authorize(new cn.sharesdk.twitter.Twitter(activity));
			} else if (position == 4) {
				activity.authorize(new cn.sharesdk.tencent.weibo.TencentWeibo(activity));
			} else if (position == 5) {
				activity.authorize(new cn.sharesdk.wechat.friends.Wechat(activity));
			}
		}
	
	}
}
