/*
 * Shows a two-button confirmation layout. OK is handled by OkLoginBackListener and cancel by
 * OkLoginCloseListener, and both receive this activity.
 */
package com.veltedor.btlinker;

import android.os.Bundle;
import android.widget.Button;

import com.xinruizhi.btlinker.R;

public class OkLoginActivity extends BaseActivity{
	private Button exitOkButton;
	private Button exitCancelButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ok_layout);
		
		exitOkButton = (Button)findViewById(R.id.btn_exit_ok);
		exitCancelButton = (Button)findViewById(R.id.btn_exit_cancel);
		exitOkButton.setOnClickListener(new OkLoginBackListener(this));
		exitCancelButton.setOnClickListener(new OkLoginCloseListener(this));

		
	}
}
