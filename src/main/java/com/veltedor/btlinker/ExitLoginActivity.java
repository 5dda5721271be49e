/*
 * Logout confirmation screen with OK and cancel buttons, each given a listener built on this
 * activity. saveLoginState records the login flag under the key "loginState" in the private
 * preferences file "BTLinkerUserInfo".
 */
package com.veltedor.btlinker;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;

import com.xinruizhi.btlinker.R;

public class ExitLoginActivity extends BaseActivity {

private Button exitOkButton;
private Button exitCancelButton;
	
	/**
	 * 保存登陆状态
	 */
	void saveLoginState(boolean saveLogin) {
		SharedPreferences mySharedPreferences;
    	// The application context is used, so the preferences file does not depend on this
    	// activity's lifetime.
    	mySharedPreferences = getApplicationContext().getSharedPreferences("BTLinkerUserInfo", 
            Activity.MODE_PRIVATE);
    	SharedPreferences.Editor editor = mySharedPreferences.edit();
    	editor.putBoolean("loginState", saveLogin);
    	// commit writes before returning, unlike apply, so a read right after it sees the new
    	// value.
    	editor.commit();
	}
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exitlogin);
		
		exitOkButton = (Button) findViewById(R.id.btn_exit_ok);
		exitCancelButton = (Button) findViewById(R.id.btn_exit_cancel);
		
		exitOkButton.setOnClickListener(new LogoutConfirmListener(this));

		exitCancelButton.setOnClickListener(new LogoutCancelListener(this));
	}
		
}
