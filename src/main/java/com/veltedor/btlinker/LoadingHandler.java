/*
 * Redraws the loading spinner's progress view when message 1 arrives; any other code is ignored.
 */
package com.veltedor.btlinker;

import android.os.Handler;
import android.os.Message;

class LoadingHandler extends Handler {
	final Loading loading;

	LoadingHandler(Loading loading) {
		this.loading = loading;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			loading.progressView.invalidate();
		}
	}
}
