/*
 * Decides from the password dialog's positive button whether the TestSettings screen loads its
 * values or closes.
 */
package com.veltedor.btlinker;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * OK on the password dialog: the stored password shows the limits, any other text closes the
 * settings.
 */
class PasswordDialogListener implements DialogInterface.OnClickListener {
	final TestSettings settings;
	final EditText passwordEdit;

	PasswordDialogListener(TestSettings settings, EditText passwordEdit) {
		this.settings = settings;
		this.passwordEdit = passwordEdit;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The match is exact, with case counted and no trimming, so a trailing space counts as
		// wrong and closes the screen.
		if (passwordEdit.getText().toString().equals(settings.savedPassword)) {
			settings.loadSettings();
		} else {
			settings.finish();
		}
	}
}
