/*
 * Negative-button handler that cancels the dialog it was clicked in.
 */
package com.veltedor.lib.util;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
      dialog.cancel();
    }
}
