/*
 * Dialog-style screen that reads a friend's account from a text field and, when it is not empty,
 * hands the work to AddFriendRunnable on a new thread. Cancel, or any touch that no view consumes,
 * closes it.
 */
package com.veltedor.btlinker;

import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.xinruizhi.btlinker.R;

public class AddFriendsWindow extends BaseActivity implements View.OnClickListener {

	private LinearLayout popLayout;
	private Button okButton;
	private Button cancelButton;
	private EditText accountEdit;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			friendAccount = accountEdit.getText().toString();
			// An empty field only shows a toast. Each OK press with text starts a fresh thread, so
			// repeated presses can run several at once.
			if (friendAccount.equals("")) {
				Toast.makeText(getApplicationContext(),
						R.string.friends_not_be_empty, Toast.LENGTH_SHORT).show();
			} else {
				addFriendThread = new Thread(new AddFriendRunnable(this));
				addFriendThread.start();
			}
			break;
		case R.id.btn_cancel:
			finish();
			break;
		}
	}

	Thread addFriendThread;

	Handler handler = new AddFriendsHandler(this);
	String friendAccount = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addfriends_alert_dialog);
		okButton = (Button) findViewById(R.id.btn_ok);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		accountEdit = (EditText) findViewById(R.id.friends_edit_account);
		popLayout = (LinearLayout) findViewById(R.id.pop_layout);
		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

}
