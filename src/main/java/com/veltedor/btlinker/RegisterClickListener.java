/*
 * Opens the registration screen; the login screen is not finished and stays below it.
 */
package com.veltedor.btlinker;

import android.content.Intent;
import android.view.View;

class RegisterClickListener implements View.OnClickListener {
		final LoginActivity activity;
		RegisterClickListener(LoginActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(activity, RegisterActivity.class);
			activity.startActivity(intent);
		}
	}
