/*
 * Reads the apk as a plain URL stream, writes it to a folder on external storage, and then reports
 * to UpdateActivity's handler.
 */
package com.veltedor.btlinker;

import android.os.Environment;
import android.os.Message;
import android.util.Log;

import com.veltedor.lib.update.ServerApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * The update screen's download, on its own thread: the server's newest app, the apk self-update
 * fetches, into the same folder on the storage. The screen's handler gets 0 with the saved file, or
 * 1 when it could not be had.
 */
class DownloadTask implements Runnable {
	final UpdateActivity activity;

	DownloadTask(UpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The message starts as what 1, so an IOException leaves it as the failure report; only
		// full success rewrites it to 0 with the file.
		Message message = activity.handler.obtainMessage(1);
		try {
			File folder = new File(Environment.getExternalStorageDirectory(), "updateApkFile");
			folder.mkdirs();
			File apk = new File(folder, "BtLinker.apk");
			InputStream in = new URL(ServerApi.baseUrl + "/BtLinker.apk").openStream();
			FileOutputStream out = new FileOutputStream(apk);
			byte[] buffer = new byte[4096];
			// Copies in chunks of up to 4096 bytes until read returns -1 at the end of the stream.
			// For example, a 10000-byte file may arrive as 4096, 4096 and 1808.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
			message.what = 0;
			message.obj = apk;
		} catch (IOException e) {
			Log.e("DevLog", "download: " + e);
		}
		activity.handler.sendMessage(message);
	}
}
