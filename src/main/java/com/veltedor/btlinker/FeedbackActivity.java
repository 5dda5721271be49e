/*
 * Feedback form with a text field inside a scroll container and a submit button. The field gets a
 * touch listener, and the button gets both a touch listener and a click listener. messageHandler
 * is a FeedbackHandler on this activity, created with the instance, so it exists before onCreate
 * runs.
 */
package com.veltedor.btlinker;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import com.xinruizhi.btlinker.R;

public class FeedbackActivity extends BaseActivity {

	EditText feedbackInput;

	private ScrollView infoScroll;

	/**
	 * Starts as an empty string, not null.
	 */
	String feedbackText = "";

	Button feedbackButton;

	ProgressDialog progressDialog;

	Handler messageHandler = new FeedbackHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.include_layout_feedback);

		infoScroll = (ScrollView) findViewById(R.id.infotouch);
		feedbackInput = (EditText) findViewById(R.id.et_feedback);
		feedbackInput.setOnTouchListener(new FeedbackContentTouchListener(this));

		feedbackButton = (Button) findViewById(R.id.btn_feedback);
		feedbackButton.setOnTouchListener(new FeedbackContactTouchListener(this));
		// The button carries both a touch listener and a click listener, each built on this
		// activity.
		feedbackButton.setOnClickListener(new FeedbackSubmitListener(this));

	}

}
