/*
 * Cancel button of the download dialog: it dismisses the dialog and sets the manager's cancelled
 * flag, which DownloadTask checks after each written chunk.
 */
package com.veltedor.lib.update;

import android.content.DialogInterface;

final class CancelDownloadListener implements DialogInterface.OnClickListener {
	private UpdateManager manager;

	CancelDownloadListener(UpdateManager manager) {
		this.manager = manager;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		manager.cancelled = true;
	}
}
