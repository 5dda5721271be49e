/*
 * Shows the download layout with a confirm and a cancel button. Each button gets its own listener
 * built on this activity.
 */
package com.veltedor.btlinker;

import android.os.Bundle;
import android.widget.Button;

import com.xinruizhi.btlinker.R;

public class DownLoadDialog extends BaseActivity {

	private Button downloadButton;
	private Button cancelButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download);

		downloadButton = (Button) findViewById(R.id.btn_download_Covered);
		cancelButton = (Button) findViewById(R.id.btn_download_cancel);

		downloadButton.setOnClickListener(new DownLoadConfirmListener(this));

		cancelButton.setOnClickListener(new DownLoadCancelListener(this));
	}

}
