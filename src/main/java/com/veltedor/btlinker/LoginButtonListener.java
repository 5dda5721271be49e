/*
 * Checks the typed account and password, then runs the login on a background thread behind a
 * progress dialog.
 */
package com.veltedor.btlinker;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import com.xinruizhi.btlinker.R;
import com.veltedor.lib.util.AppUtils;

class LoginButtonListener implements View.OnClickListener {

		final LoginActivity activity;
		LoginButtonListener(LoginActivity activity) {
			this.activity = activity;
		}
	
		public void onClick(View loginView) {
			// Both fields must pass AppUtils.isValidKey; otherwise only a toast appears and no
			// request is made.
			if (AppUtils.isValidKey(activity.accountInput.getText().toString())
					&& AppUtils.isValidKey(activity.passwordInput.getText().toString())) {
				activity.progressDialog = new ProgressDialog(activity);
				activity.progressDialog.setTitle(R.string.Login);
				activity.progressDialog.setMessage(activity.getResources().getString(R.string.Is_the_login_serverplease_later));
				activity.progressDialog.setCanceledOnTouchOutside(false);
				// With no network the dialog is built but never shown and no thread starts, so the
				// tap has no visible effect.
				if (AppUtils.isNetworkAvailable(activity)) {
					activity.progressDialog.show();
					// The credentials are copied onto the activity before the thread starts
					// because LoginRunnable reads them from there; LoginHandler cancels the dialog
					// afterwards.
					activity.loginName = activity.accountInput.getText().toString();
					activity.loginPassword = activity.passwordInput.getText().toString();
					new Thread(new LoginRunnable(activity)).start();
				}
			} else
				Toast.makeText(activity.getApplicationContext(),
					R.string.Account_or_password_cannot_be_empty,
					Toast.LENGTH_SHORT).show();
		}
	}
