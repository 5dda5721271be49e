/*
 * Password reset screen with one input field and OK and cancel buttons. All three views get touch
 * listeners, and the two buttons also get click listeners, each built on this activity.
 * messageHandler is a ForgotPasswordHandler created with the instance, so it exists before
 * onCreate runs, and inputText starts as an empty string, not null.
 */
package com.veltedor.btlinker;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;

import com.xinruizhi.btlinker.R;

public class ForgotPasswordActivity extends BaseActivity {

	EditText forgotInput;
	Button okButton;
	Button cancelButton;
	ProgressDialog progressDialog;

	String inputText = "";

	Handler messageHandler = new ForgotPasswordHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.include_layout_forgotpassword);
		forgotInput = (EditText) findViewById(R.id.et_forgotpassword);
		okButton = (Button) findViewById(R.id.btn_forgotpassword_ok);
		cancelButton = (Button) findViewById(R.id.btn_forgotpassword_cencel);

		// Touch listeners are set before the click listeners, and the OK and cancel buttons each
		// get one of each.
		forgotInput.setOnTouchListener(new ForgotEmailTouchListener(this));
		okButton.setOnTouchListener(new ForgotFieldTouchListener(this));
		cancelButton.setOnTouchListener(new ForgotSecondFieldTouchListener(this));
		okButton.setOnClickListener(new ForgotSubmitListener(this));
		cancelButton.setOnClickListener(new ForgotCancelListener(this));
	}
}
