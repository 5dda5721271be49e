package com.veltedor.btlinker;

import android.content.DialogInterface;

/**
 * Does nothing. The dialog's own button handling closes it.
 */
class NoOpDialogListener implements
    android.content.DialogInterface.OnClickListener {
final DietSearchActivity dietActivity;

NoOpDialogListener(DietSearchActivity dietsearchactivity) {
dietActivity = dietsearchactivity;
}

public void onClick(DialogInterface dialoginterface, int i) {}
}
