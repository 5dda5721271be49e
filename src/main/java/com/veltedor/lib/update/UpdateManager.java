/*
 * Checks the server for a newer app build and drives the update flow. checkForUpdate fetches and
 * parses version.xml and compares its versionCode with the installed package's. When the server's
 * is higher, it shows a dialog whose Download button leads to UpdateDownloadListener and
 * DownloadTask. The package-private fields are the state these classes share: updateInfo, the
 * cancelled flag, progress, the progress bar, the download task, and the handler that carries
 * results back to the thread that built this manager.
 */
package com.veltedor.lib.update;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Handler;
import android.util.Log;
import android.widget.ProgressBar;

import com.xinruizhi.btlinker.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpdateManager {
	public UpdateManager(Context context) {
		this.context = context;
	}

	Context context;

	/**
	 * Returns null only when the URL cannot be formed or the connection fails. Otherwise the
	 * parser's result comes back even if empty, with versionCode 0.
	 */
	private static UpdateInfo fetchUpdateInfo() {
		URL updateUrl = null;
		try {
			updateUrl = new URL(ServerApi.baseUrl + "/version.xml");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		UpdateInfo info = null;
		if (updateUrl != null) {
			InputStream inStream = null;
			try {
				HttpURLConnection conn = (HttpURLConnection) updateUrl
						.openConnection();
				inStream = conn.getInputStream();
				info = UpdateInfoParser.parse(inStream);
				conn.disconnect(); // 中断连接
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return info;
	}

	UpdateInfo updateInfo = null;

	public boolean checkForUpdate() {
		updateInfo = fetchUpdateInfo();
		if (updateInfo != null) {
			try {
				PackageInfo packageInfo = context.getPackageManager()
						.getPackageInfo(context.getPackageName(),
								PackageManager.GET_CONFIGURATIONS);
				// For example, installed 5 and server 6 shows the dialog and returns true. Equal
				// or lower, including 0 from an empty parse, returns false.
				if (packageInfo.versionCode < updateInfo.getVersionCode()) {
					Builder builder = new Builder(context);
					builder.setTitle(R.string.Version_update);
					builder.setMessage(updateInfo.getMessage());
					builder.setPositiveButton(R.string.Download,
							new UpdateDownloadListener(this));
					builder.setNegativeButton(R.string.Later, new LaterListener(
							this));
					AlertDialog firstDialog = builder.create();
					firstDialog.show();
					return true;
				} else {
					Log.i("DevLog", "It is latest version");
				}
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Set by CancelDownloadListener and read by DownloadTask's loop.
	 */
	boolean cancelled = false;
	/**
	 * Percent written by DownloadTask and read by ProgressHandler on message 1.
	 */
	int progress = 0;

	ProgressBar progressBar;

	Runnable downloadTask = new DownloadTask(this);

	/**
	 * Created during construction, so its messages run on the constructing thread's Looper.
	 */
	Handler handler = new ProgressHandler(this);
}
