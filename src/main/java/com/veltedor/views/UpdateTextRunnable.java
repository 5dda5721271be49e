/*
 * Writes the updater's current progress text into the activity's percentage label;
 * FwUpdateReceiver runs it on the UI thread every notifyInterval control replies.
 */
package com.veltedor.views;

class UpdateTextRunnable implements Runnable {
	final FwUpdateReceiver receiver;

	UpdateTextRunnable(FwUpdateReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		String progressText = receiver.activity.updater.getProgressText();
		receiver.activity.percentText.setText(progressText);

	}
}
