/*
 * Shows the time-sync screen, whose single button is handled by SyncTimeNextListener, built with
 * this activity.
 */
package com.veltedor.btlinker;

import android.os.Bundle;
import android.widget.Button;

import com.xinruizhi.btlinker.R;

public class SyncTime extends BaseActivity {
	private Button exitButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sync_time);
		exitButton = (Button) findViewById(R.id.btn_exit_ok);
		exitButton.setOnClickListener(new SyncTimeNextListener(this));
		
	}

}
