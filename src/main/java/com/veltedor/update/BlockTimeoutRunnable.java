/*
 * Clears both transfer flags so start() accepts a new run, and removes the elapsed-seconds ticker.
 * It then shows a long toast on the update screen. start() posts it and updateProgress posts it
 * again after each block but the last.
 */
package com.veltedor.update;

import android.widget.Toast;

import com.xinruizhi.btlinker.R;

/**
 * The band stopped asking for blocks: the transfer is given up, and may be started again.
 */
class BlockTimeoutRunnable implements Runnable {
	final FirmwareUpdater updater;

	BlockTimeoutRunnable(FirmwareUpdater updater) {
		this.updater = updater;
	}

	@Override
	public void run() {
		updater.inProgress = false;
		updater.updating = false;
		updater.handler.removeCallbacks(updater.progressRunnable);
		Toast.makeText(updater.activity, R.string.FirmwareUpgrade_msg, Toast.LENGTH_LONG).show();
	}
}
