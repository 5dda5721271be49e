/*
 * Stores the popup window but never reads it. Clicks reach onClick and cause no action.
 */
package com.veltedor.btlinker;

import android.view.View;

class PopupNoOpClickListener implements View.OnClickListener {

	final SelectPicPopupWindow window;

	PopupNoOpClickListener(SelectPicPopupWindow window) {
		this.window = window;
	}

	@Override
	public void onClick(View v) {
		// 有意不做任何处理
	}
}
