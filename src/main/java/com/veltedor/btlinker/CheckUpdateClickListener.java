/*
 * Starts About's update check. It creates and shows a progress dialog with the connecting message
 * that a touch outside does not cancel, stores it in activity.progressDialog in place of any
 * earlier one, and schedules updateCheckTask on the activity's handler.
 */
package com.veltedor.btlinker;

import android.app.ProgressDialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.xinruizhi.btlinker.R;

class CheckUpdateClickListener implements OnClickListener {

	final AboutActivity activity;

	CheckUpdateClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.progressDialog = new ProgressDialog(activity);
		activity.progressDialog.setMessage(activity.getResources().getString(R.string.Download_Connecting));
		activity.progressDialog.setCanceledOnTouchOutside(false);
		activity.progressDialog.show();

		// The update check runs 300 ms later on the activity's handler, so the dialog is already
		// showing when it starts.
		activity.handler.postDelayed(activity.updateCheckTask, 300);// 延时语句

	}

}
