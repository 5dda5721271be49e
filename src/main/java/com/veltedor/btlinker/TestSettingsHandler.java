/*
 * Handler on TestSettings that turns the upload's result code into a short toast.
 */
package com.veltedor.btlinker;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.xinruizhi.btlinker.R;

/**
 * Shows the upload's result: 1 uploaded, anything else failed.
 */
class TestSettingsHandler extends Handler {
	final TestSettings settings;

	TestSettingsHandler(TestSettings settings) {
		this.settings = settings;
	}

	@Override
	public void handleMessage(Message msg) {
		// Any code other than 1, including 0, shows the failure text.
		Toast.makeText(settings, msg.what == 1 ? R.string.test_upload_done : R.string.test_upload_failed,
				Toast.LENGTH_SHORT).show();
	}
}
