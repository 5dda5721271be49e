/*
 * Click listener for a news item's picture; it keeps the list adapter it was built with and takes
 * no action when tapped.
 */
package com.veltedor.btlinker;

import android.view.View;

/**
 * Listener on a news item's picture. The news action sends no picture address (every item holds
 * the same "path"), so there is no picture to open and a tap does nothing.
 */
class MessageImageClickListener implements View.OnClickListener {
	final MessageAdapter adapter;

	MessageImageClickListener(MessageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
	}
}
