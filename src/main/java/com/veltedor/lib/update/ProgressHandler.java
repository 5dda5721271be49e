/*
 * Handler built with no Looper argument, so it runs on the thread that constructed the
 * UpdateManager. It applies DownloadTask's messages there. Message 0 means the download finished
 * and starts the install, 1 copies manager.progress into the progress bar, and 2 shows the
 * no-storage warning builder carried in obj.
 */
package com.veltedor.lib.update;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.io.File;
import java.io.IOException;

class ProgressHandler extends Handler {
	private UpdateManager manager;

	ProgressHandler(UpdateManager manager) {
		super();
		this.manager = manager;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			manager.progressBar.setVisibility(View.INVISIBLE);
			File apkfile = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/updateApkFile/"
					+ manager.updateInfo.getApkName());
			File apkDir = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/updateApkFile/");
			// Rechecks that the file exists and stays inside the download folder, the same rule
			// DownloadTask applies. ACTION_VIEW with the APK MIME type then hands the file to the
			// system installer.
			if (apkfile.exists() && isInsideDir(apkDir, apkfile)) {// 如果下载已经完成，则安装新程序
				// 安装新程序
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(
						Uri.fromFile(new File(apkfile.getAbsolutePath())),
						"application/vnd.android.package-archive");
				manager.context.startActivity(intent);
			}
			break;
		case 1:
			// 更新进度条
			manager.progressBar.setProgress(manager.progress);
			break;
		case 2:
			// The download found no storage mounted: its dialog.
			((AlertDialog.Builder) msg.obj).show();
			break;
		}
	}

	/**
	 * Unlike DownloadTask's version, a path that cannot be resolved counts as outside.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}
}
