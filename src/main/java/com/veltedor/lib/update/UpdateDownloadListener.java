/*
 * Download button of the update dialog. It replaces the dialog with a progress dialog, publishes
 * that dialog's ProgressBar on the manager, then starts DownloadTask on a new thread.
 */
package com.veltedor.lib.update;

import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.xinruizhi.btlinker.R;

final class UpdateDownloadListener implements DialogInterface.OnClickListener {
	private UpdateManager manager;

	UpdateDownloadListener(UpdateManager manager) {
		this.manager = manager;
	}

	public final void onClick(DialogInterface dialog, int whichButton) {
		dialog.dismiss();
		// 显示下载进度界面
		final Builder builder = new Builder(manager.context);
		builder.setTitle(R.string.Version_updating);
		// 给下载对话框增加进度条
		final LayoutInflater inflater = LayoutInflater.from(manager.context);
		final View v = inflater.inflate(R.layout.update_prgress, null);
		// Must be set before the thread starts, because ProgressHandler's messages 0 and 1 use
		// this bar.
		manager.progressBar = (ProgressBar) v.findViewById(R.id.pb_update_progress);
		builder.setView(v);
		// 增加下载取消按钮
		builder.setNegativeButton(R.string.button_cancel,
				new CancelDownloadListener(manager));
		builder.create().show();
		// 开启另一个线程下载新的应用程序
		new Thread(manager.downloadTask).start();
	}
}
