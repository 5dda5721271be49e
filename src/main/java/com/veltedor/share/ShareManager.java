package com.veltedor.share;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import cn.sharesdk.framework.d_2;
import cn.sharesdk.framework.h;

import com.xinruizhi.btlinker.R;

/**
 * One method per platform; each sends the edit_content_sports string and the screenshot path held
 * in text.
 */
public class ShareManager {

	Activity activity;
	Handler.Callback callback;
	/**
	 * Set only by ScreenshotThread; null until a screenshot thread has run.
	 */
	String text;

	public ShareManager(Activity activity, Handler.Callback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	public void shareToWechat() {
		cn.sharesdk.framework.c_2 wechat = h
				.a("Wechat");

		// The listener keeps this manager to read its callback.
		WechatShareListener listener = new WechatShareListener(this);
		cn.sharesdk.d.b_2 sp = new cn.sharesdk.d.b_2();
		sp.a = activity.getString(R.string.edit_content_sports);
		sp.b = text;

		wechat.b(sp);
		wechat.a(listener);
	}

	public void shareToTwitter() {
		// Twitter
		cn.sharesdk.framework.c_2 twitter = h
				.a("Twitter");

		TwitterShareListener listener = new TwitterShareListener(this);
		cn.sharesdk.d.b_2 sp = new cn.sharesdk.d.b_2();
		sp.a = activity.getString(R.string.edit_content_sports);
		sp.b = text;

		twitter.b(sp);
		twitter.a(listener);
	}

	public void shareToFacebook() {
		// Facebook

		cn.sharesdk.framework.c_2 facebook = h
				.a("Facebook");
		d_2 sp = new cn.sharesdk.a.b_2();

		FacebookShareListener listener = new FacebookShareListener(this);
		sp.a = activity.getString(R.string.edit_content_sports);
		sp.b = text;

		facebook.b(sp);
		facebook.a(listener);
	}

	/**
	 * No listener is attached here, unlike the other share methods.
	 */
	public void shareToQZone() {
		cn.sharesdk.framework.c_2 qzone = h
				.a("QZone");

		d_2 sp = new cn.sharesdk.c.a.b_2();
		sp.c("Share Sports Data.");
		sp.d("http://www.qq.com");
		sp.e("APP");
		sp.f("http://www.qq.com");
		sp.b(text);
		sp.a(activity.getString(R.string.edit_content_sports));

		qzone.b(sp);
	}

	public void shareToSinaWeibo() {
		cn.sharesdk.framework.c_2 sinaWeibo = h
				.a("SinaWeibo");
		d_2 sp = new cn.sharesdk.b.a.b_2();

		SinaWeiboShareListener listener = new SinaWeiboShareListener(this);
		sp.a = activity.getResources().getString(R.string.edit_content_sports);
		sp.b = text;

		sinaWeibo.b(sp);
		sinaWeibo.a(listener);
	}

	/**
	 * Returns before the capture is done; text is assigned on the new thread.
	 */
	public synchronized void takeScreenshot(final View view) {
		Thread thread = new ScreenshotThread(this, view);
		thread.start();
	}
}
