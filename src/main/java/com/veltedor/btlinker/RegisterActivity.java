/*
 * Collects an email-style user name and a password typed twice, checks them locally, and only then
 * sends them to ServerApi.register. Each local rejection shows a toast and keeps the screen open.
 * The server's JSON reply is reduced to its "result" string: only "success" closes the screen,
 * while "exist" and any other value keep it open with a matching toast. onCreate must run first,
 * because register reads the three text fields it binds.
 */
package com.veltedor.btlinker;

import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.xinruizhi.btlinker.R;
import com.veltedor.lib.update.ServerApi;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {

	private EditText nameField, passwordField, confirmPasswordField;
	private ImageView menuImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		// Lifting every thread-policy check means StrictMode does not flag the server call that
		// register makes on the main thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();

		StrictMode.setThreadPolicy(policy);
		Button btn_register = (Button) findViewById(R.id.register_btn);
		nameField = (EditText) findViewById(R.id.name);
		passwordField = (EditText) findViewById(R.id.password);
		confirmPasswordField = (EditText) findViewById(R.id.confirmpwd);
		menuImage = (ImageView) findViewById(R.id.menu);
		menuImage.setOnClickListener(new RegisterCloseListener(this));

	}

	public void register(View view) throws JSONException {
		String name = nameField.getText().toString();
		String password = passwordField.getText().toString();
		String confirmPassword = confirmPasswordField.getText().toString();
		if (!name.equals("") && !password.equals("")) {
			if (name.contains("#")) {
				Toast.makeText(getApplicationContext(),
						R.string.userinfo_Tip, Toast.LENGTH_SHORT)
						.show();

			} else if (name.contains("@") && name.contains(".")) {

				if (password.equals(confirmPassword)) {
					// The reply comes back as a String from this call, so the toasts below run
					// only once it has returned.
					String result = ServerApi.register(this, name, password);
					// A reply without a "result" key (no JSON, no server) leaves remark empty.
					String remark = "";
					try {
						JSONObject json = new JSONObject(result);
						remark = json.getString("result");
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// Any remark other than "exist" or "success", including the empty default, is
					// reported as a failed registration.
					if (remark.equals("exist")) {
						Toast.makeText(getApplicationContext(),
								R.string.User_name_already_exist,
								Toast.LENGTH_SHORT).show();

					} else if (remark.equals("success")) {
						Toast.makeText(getApplicationContext(),
								R.string.Registed_success, Toast.LENGTH_SHORT)
								.show();
						finish();
					} else {
						Toast.makeText(getApplicationContext(),
								R.string.Registed_failed, Toast.LENGTH_SHORT)
								.show();
					}

				} else {
					Toast.makeText(
							getApplicationContext(),
							R.string.Duplicated_Password_is_not_same_to_first_one,
							Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(getApplicationContext(), R.string.regist_tip,
						Toast.LENGTH_SHORT).show();
			}

		} else {
			Toast.makeText(RegisterActivity.this,
					R.string.User_and_password_can_not_be_null,
					Toast.LENGTH_SHORT).show();
		}
		// Runs after every branch, whatever the outcome, and always prints false.
		System.out.println("result==================" + false);
	}
}
