/*
 * Later button of the update dialog: it only dismisses the dialog, and the manager passed in is
 * not kept.
 */
package com.veltedor.lib.update;

import android.content.DialogInterface;

final class LaterListener implements DialogInterface.OnClickListener {
	LaterListener(UpdateManager updateManager) {
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
