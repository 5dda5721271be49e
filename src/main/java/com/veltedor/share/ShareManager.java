/*
 * Shares one text resource and the screenshot file through ShareSDK platforms looked up by name
 * string. takeScreenshot must be called first, and its thread must reach the path assignment,
 * because imagePath is null until then. Wechat, Twitter, Facebook and SinaWeibo each attach a
 * listener that turns the outcome into a message code for the callback given at construction.
 * QZone attaches none.
 */
package com.veltedor.share;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.ShareSDK;

import com.xinruizhi.btlinker.R;

/**
 * One method per platform; each sends the edit_content_sports string and the screenshot path held
 * in screenshotPath.
 */
public class ShareManager {

	/**
	 * Used only to read string resources.
	 */
	Activity activity;
	/**
	 * Receives code 0 for cancel, 1 for success and 4 for error, except that Wechat sends 3 for
	 * success and 2 for error.
	 */
	Handler.Callback callback;
	/**
	 * Package-private so ScreenshotThread can write it. It stays null until a screenshot thread
	 * sets it.
	 */
	String screenshotPath;

	public ShareManager(Activity activity, Handler.Callback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	public void shareToWechat() {
		Platform wechat = ShareSDK
				.getPlatform("Wechat");

		WechatShareListener listener = new WechatShareListener(this);
		cn.sharesdk.twitter.Twitter.ShareParams sp = new cn.sharesdk.twitter.Twitter.ShareParams();
		sp.text = activity.getString(R.string.edit_content_sports);
		sp.imagePath = screenshotPath;

		wechat.share(sp);
		wechat.setPlatformActionListener(listener);
	}

	public void shareToTwitter() {
		// Twitter
		Platform twitter = ShareSDK
				.getPlatform("Twitter");

		TwitterShareListener listener = new TwitterShareListener(this);
		cn.sharesdk.twitter.Twitter.ShareParams sp = new cn.sharesdk.twitter.Twitter.ShareParams();
		sp.text = activity.getString(R.string.edit_content_sports);
		sp.imagePath = screenshotPath;

		twitter.share(sp);
		twitter.setPlatformActionListener(listener);
	}

	public void shareToFacebook() {
		// Facebook

		Platform facebook = ShareSDK
				.getPlatform("Facebook");
		// Facebook's own ShareParams subclass, filled through the public text and imagePath
		// fields.
		ShareParams sp = new cn.sharesdk.facebook.Facebook.ShareParams();

		FacebookShareListener listener = new FacebookShareListener(this);
		sp.text = activity.getString(R.string.edit_content_sports);
		sp.imagePath = screenshotPath;

		facebook.share(sp);
		facebook.setPlatformActionListener(listener);
	}

	public void shareToQZone() {
		Platform qzone = ShareSDK
				.getPlatform("QZone");

		ShareParams sp = new cn.sharesdk.tencent.qzone.QZone.ShareParams();
		// QZone params carry a title, title URL, site name and site URL besides text and image.
		sp.setTitle("Share Sports Data.");
		sp.setTitleUrl("http://www.qq.com");
		sp.setSite("APP");
		sp.setSiteUrl("http://www.qq.com");
		sp.setImagePath(screenshotPath);
		sp.setText(activity.getString(R.string.edit_content_sports));

		// No listener is set, so the outcome of a QZone share never reaches the callback.
		qzone.share(sp);
	}

	public void shareToSinaWeibo() {
		Platform sinaWeibo = ShareSDK
				.getPlatform("SinaWeibo");
		ShareParams sp = new cn.sharesdk.sina.weibo.SinaWeibo.ShareParams();

		SinaWeiboShareListener listener = new SinaWeiboShareListener(this);
		// getResources().getString returns the same text as activity.getString.
		sp.text = activity.getResources().getString(R.string.edit_content_sports);
		sp.imagePath = screenshotPath;

		sinaWeibo.share(sp);
		sinaWeibo.setPlatformActionListener(listener);
	}

	/**
	 * Returns before the capture is done; screenshotPath is assigned on the new thread.
	 */
	public synchronized void takeScreenshot(final View view) {
		// synchronized covers only creating and starting the thread; the capture itself runs after
		// this method returns.
		Thread thread = new ScreenshotThread(this, view);
		thread.start();
	}
}
