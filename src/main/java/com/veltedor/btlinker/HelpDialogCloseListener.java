/*
 * Dismisses helpDialog and then finishes DietHelpDialog, so the dialog is closed before its
 * activity goes.
 */
package com.veltedor.btlinker;

import android.view.View;

class HelpDialogCloseListener implements android.view.View.OnClickListener {
    final DietHelpDialog dialog;

    HelpDialogCloseListener(DietHelpDialog dietHelpDialog) {
	dialog = dietHelpDialog;
    }

    public void onClick(View v) {
	dialog.helpDialog.dismiss();
	dialog.finish();
    }
}
