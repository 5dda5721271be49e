/*
 * A button listener for DietSearchActivity's dialogs that does nothing. The AlertDialog still
 * dismisses itself after the click.
 */
package com.veltedor.btlinker;

import android.content.DialogInterface;

class NoOpDialogListener implements
    android.content.DialogInterface.OnClickListener {
final DietSearchActivity dietActivity;

NoOpDialogListener(DietSearchActivity activity) {
dietActivity = activity;
}

public void onClick(DialogInterface dialog, int which) {}
}
