/*
 * OK button of the no-storage warning: it only dismisses the dialog, and the DownloadTask argument
 * is ignored.
 */
package com.veltedor.lib.update;

import android.content.DialogInterface;

final class SdCardWarningListener implements DialogInterface.OnClickListener {
	SdCardWarningListener(DownloadTask downloadTask) {
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
