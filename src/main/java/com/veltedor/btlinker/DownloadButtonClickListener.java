/*
 * Download button of UpdateActivity. It opens DownLoadDialog for a result with request code 0, and
 * UpdateActivity receives the result in its onActivityResult callback.
 */
package com.veltedor.btlinker;

import android.content.Intent;
import android.view.View;

/** Asks in DownLoadDialog whether to download; its result 1 starts the download. */
class DownloadButtonClickListener implements View.OnClickListener {
	final UpdateActivity activity;

	DownloadButtonClickListener(UpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivityForResult(new Intent(activity, DownLoadDialog.class), 0);
	}
}
