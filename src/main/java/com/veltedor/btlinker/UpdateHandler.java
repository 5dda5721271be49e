/*
 * Handler on UpdateActivity that acts on a download's outcome code, either starting the package
 * installer or showing a toast.
 */
package com.veltedor.btlinker;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.xinruizhi.btlinker.R;

import java.io.File;

/**
 * The update screen's download result: 0 hands the saved apk to the installer, 1 says the server
 * could not be reached.
 */
class UpdateHandler extends Handler {
	final UpdateActivity activity;

	UpdateHandler(UpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		// Any code other than 0 is shown as an unreachable server.
		if (message.what == 0) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// For code 0, message.obj must be the downloaded File; any other object makes the cast
			// throw.
			intent.setDataAndType(Uri.fromFile((File) message.obj),
					"application/vnd.android.package-archive");
			activity.startActivity(intent);
		} else {
			Toast.makeText(activity.getApplicationContext(), R.string.Server_not_reachable,
					Toast.LENGTH_SHORT).show();
		}
	}
}
