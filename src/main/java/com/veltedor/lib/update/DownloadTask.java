/*
 * Downloads the update APK on a background thread. Without mounted external storage, it passes a
 * warning dialog builder to the manager's handler as message 2 and stops. Otherwise it streams
 * BtLinker.apk from the server into /updateApkFile/ under updateInfo's apkName. It posts message 1
 * after each read so the progress bar can update, and message 0 at end of stream, which
 * ProgressHandler turns into the install step. It shares progress and cancelled with
 * UpdateManager.
 */
package com.veltedor.lib.update;

import android.app.AlertDialog.Builder;
import android.os.Environment;

import com.xinruizhi.btlinker.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/** 另一个线程用来下载服务器端的更新文件 */

final class DownloadTask implements Runnable {
	private UpdateManager owner;

	DownloadTask(UpdateManager manager) {
		owner = manager;
	}

	public final void run() {

		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {// 如果没有SD卡
			final Builder builder = new Builder(owner.context);
			builder.setTitle(R.string.Download_Tip);
			builder.setMessage(R.string.without_the_SD_card);
			builder.setPositiveButton(R.string.ok, new SdCardWarningListener(
					this));
			// This is the download thread: the handler shows the dialog on the screen's thread.
			owner.handler.obtainMessage(2, builder).sendToTarget();
			return;
		}
		try {
			URL url = new URL(ServerApi.baseUrl + "/BtLinker.apk");
			final HttpURLConnection conn = (HttpURLConnection) url
					.openConnection();
			conn.connect();
			// Java returns -1 when the server sends no length, and the progress computed below is
			// then no percentage.
			final int length = conn.getContentLength();
			// 输入流
			final InputStream is = conn.getInputStream();
			// 下载的apk存储路径及文件名
			final File download_dir = new File(Environment
					.getExternalStorageDirectory().getAbsolutePath()
					+ "/updateApkFile/");
			if (!download_dir.exists())
				download_dir.mkdir();// 创建软件文件夹
			final String apkPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/updateApkFile/"
					+ owner.updateInfo.getApkName();
			final File apkFile = new File(apkPath);
			// The canonical-path check ends the download, writing nothing, when apkName resolves
			// outside the folder. For example, "../x.apk" is refused.
			if (!isInsideDir(download_dir, apkFile)) {
				conn.disconnect();
				return;
			}
			// 输出流
			final FileOutputStream fos = new FileOutputStream(apkFile);
			// 缓存
			final byte[] bytes = new byte[1024];
			// 已经下载的文件长度
			int current = 0;
			while (true) {
				final int count = is.read(bytes);// 读取
				current += count;
				// The float division keeps early chunks from truncating to 0. For example, 512000
				// of 1024000 bytes gives 50.
				owner.progress = (int) (((float) current / length) * 100);// 计算下载进度
				owner.handler.sendEmptyMessage(1);// 传给主线程的消息
				// read returns -1 at end of stream. That -1 has already been added, and message 1
				// has been sent, before message 0 triggers the install.
				if (count <= 0) {
					owner.handler.sendEmptyMessage(0);
					return;
				}
				fos.write(bytes, 0, count);// 写入文件
				// Cancellation is seen only after a chunk is written. The break sends no message
				// 0, so no install follows, and the partial file stays.
				if (owner.cancelled) {
					break;
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static boolean isInsideDir(File dir, File file) throws IOException {
		// Appending the separator keeps a sibling such as updateApkFile2 from matching the prefix.
		// IOException from getCanonicalPath falls to run's catch.
		String base = dir.getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(base);
	}
}
