/*
 * Shows the uv_dialog layout with a web view and two buttons, wiring each button to a listener
 * object built with this activity.
 */
package com.veltedor.btlinker;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;

import com.xinruizhi.btlinker.R;

public class UltravioletDialog extends BaseActivity {

	private Button okButton;
	private Button cancelButton;
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uv_dialog);
		okButton = (Button) findViewById(R.id.btn_exit_ok);
		cancelButton = (Button) findViewById(R.id.btn_exit_cancel);
		webView = (WebView) findViewById(R.id.webview);

		okButton.setOnClickListener(new UltravioletDialogOkListener(this));
		cancelButton.setOnClickListener(new CancelClickListener(this));
	}

}
