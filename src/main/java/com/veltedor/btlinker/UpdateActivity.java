/*
 * Screen with menu, update and download buttons, each handled by a listener object given this
 * activity. A download runs on a new thread started from onActivityResult when a child activity
 * returns result code 1.
 */
package com.veltedor.btlinker;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.ImageView;

import com.xinruizhi.btlinker.R;

public class UpdateActivity extends BaseActivity {

	private ImageView menuButton;
	private Button updateButton;
	private Button downloadButton;

	Handler handler = new UpdateHandler(this);

	Thread checkThread;
	Thread downloadThread;

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 starts a download; each such result starts a fresh thread and
		// overwrites the downloadThread reference.
		if (resultCode == 1) {
			downloadThread = new Thread(new DownloadTask(this));
			downloadThread.start();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update);
		menuButton = (ImageView) findViewById(R.id.menu);
		updateButton = (Button) findViewById(R.id.btn_update);
		downloadButton = (Button) findViewById(R.id.btn_download);
		menuButton.setOnClickListener(new UpdateMenuClickListener(this));
		updateButton.setOnClickListener(new UpdateButtonClickListener(this));
		downloadButton.setOnClickListener(new DownloadButtonClickListener(this));

	}
}
