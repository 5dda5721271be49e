package com.veltedor.btlinker;

import android.app.ProgressDialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.xinruizhi.btlinker.R;

class DownloadClickListener implements OnClickListener {

	final AboutActivity activity;

	DownloadClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.progressDialog = new ProgressDialog(activity);
		activity.progressDialog.setMessage(activity.getResources().getString(R.string.Download_Connecting));
		activity.progressDialog.setCanceledOnTouchOutside(false);
		activity.progressDialog.show();

		// The refresh task runs 300 ms later on the activity's handler, so the dialog is already
		// showing when it starts.
		activity.handler.postDelayed(activity.refreshTask, 300);// 延时语句

	}

}
