package cn.sharesdk.framework;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;

/**
 * Stand-in for ShareSDK's platform (cn.sharesdk.framework.Platform): one social network's sign-in
 * and share, as ShareSDK's comment says. Each action is reported later on the main thread to the
 * listener set by then: onComplete, or onError when the phone has no network.
 */
public class Platform {
	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;

	private final Context context;
	private final String name;
	private PlatformActionListener listener;
	private PlatformDb db = new PlatformDb(null, null, null, null);

	public Platform(Context context) {
		this(context, null);
	}

	Platform(Context context, String name) {
		this.context = context;
		this.name = name == null ? getClass().getSimpleName() : name;
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return db;
	}

	/** Whether a user is signed in on this platform. */
	public boolean isValid() {
		// Only a non-null user ID counts as signed in here, whereas ShareSDK's own check rests on
		// the stored access token.
		return db.getUserId() != null;
	}

	public void removeAccount() {
		db = new PlatformDb(null, null, null, null);
	}

	/** There is no network's own app to sign in through: nothing to set. */
	public void SSOSetting(boolean disabled) {
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** Signs in as ShareSDK.account and reports its data (the account asked for is ignored). */
	public void showUser(String account) {
		report(ACTION_USER_INFOR, ShareSDK.account);
	}

	/**
	 * No post is made: every share reports onComplete with an empty result once the phone has a
	 * network, where ShareSDK sends the post to the social network.
	 */
	public void share(ShareParams params) {
		report(ACTION_SHARE, null);
	}

	private void report(final int action, final PlatformDb user) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				NetworkInfo network = ((ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
				if (network == null || !network.isConnected()) {
					listener.onError(Platform.this, action, new IOException("no network"));
					return;
				}
				HashMap<String, Object> result = new HashMap<String, Object>();
				if (user != null) {
					db = user;
					result.put("nickname", user.get("nickname"));
				}
				listener.onComplete(Platform.this, action, result);
			}
		});
	}

	/** What a share sends; each platform's own ShareParams extends it. */
	public static class ShareParams {
		public String text;
		public String imagePath;
		public String title;
		public String titleUrl;
		public String site;
		public String siteUrl;

		public void setText(String text) {
			this.text = text;
		}

		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public void setSite(String site) {
			this.site = site;
		}

		public void setSiteUrl(String siteUrl) {
			this.siteUrl = siteUrl;
		}
	}
}
