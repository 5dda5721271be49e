/*
 * Shows a password dialog, then lets the user edit thirteen text fields, store them in the
 * "BTLinkerTestInfo" preferences file and start an upload thread. showPasswordDialog reads the
 * stored password into savedPassword and passes the dialog's text box to PasswordDialogListener.
 * saveSettings and loadSettings write and read the same keys, so a key renamed in one must be
 * renamed in the other. The password saved by saveSettings is the one the next dialog reads;
 * before any save, it reads as the empty default.
 */
package com.veltedor.btlinker;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.xinruizhi.btlinker.R;

public class TestSettings extends BaseActivity{
	private EditText passwordEdit, tempLowEdit, tempHighEdit, uvLowEdit, uvHighEdit, signalEdit, batteryEdit, versionEdit, stepsLowEdit, stepsHighEdit;
	EditText productModelEdit, assemblyLineEdit, aNoEdit;
	private Button doneButton; 
	private ImageView menuButton, uploadButton;
	
	/**
	 * Empty until showPasswordDialog reads the stored value.
	 */
	String savedPassword = "";
	/**
	 * Replaced on every startUpload call; earlier threads are neither joined nor stopped.
	 */
	Thread uploadThread;
	
	/*
	 * 数据交换用的Handler
	 */
	Handler handler = new TestSettingsHandler(this);
	
	/*
	 * 非activity方法
	 */
	private void initViews() {
		passwordEdit = (EditText)findViewById(R.id.editTextPassword);
		tempLowEdit = (EditText)findViewById(R.id.editTextTemp_low);
		tempHighEdit = (EditText)findViewById(R.id.editTextTemp_high);
		uvLowEdit = (EditText)findViewById(R.id.editTextUV_low);
		uvHighEdit = (EditText)findViewById(R.id.editTextUV_high);
		signalEdit = (EditText)findViewById(R.id.editTextSigal);
		batteryEdit = (EditText)findViewById(R.id.editTextBattery);
		versionEdit = (EditText)findViewById(R.id.editTextV);
		stepsLowEdit = (EditText)findViewById(R.id.editTextSteps_low);
		stepsHighEdit = (EditText)findViewById(R.id.editTextSteps_high);
		
		productModelEdit =  (EditText)findViewById(R.id.editTextPModel);
		assemblyLineEdit=  (EditText)findViewById(R.id.editTextLa);
		aNoEdit=  (EditText)findViewById(R.id.editTextANo);
		
		doneButton = (Button) findViewById(R.id.back_done);
		// The done button goes through SaveAndFinishListener; the menu and upload icons are bound
		// in onCreate instead.
		doneButton.setOnClickListener(new SaveAndFinishListener(this));
	}
	
	void showPasswordDialog() {
		
		SharedPreferences preferences = getSharedPreferences("BTLinkerTestInfo", MODE_PRIVATE);
		// A missing key reads as the empty string, the same default loadSettings uses.
		savedPassword = preferences.getString("password", "");

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = LayoutInflater.from(this);
		View layout = inflater.inflate(R.layout.test_dialog, null);
		final EditText normalEXT = (EditText) layout.findViewById(R.id.editText);
		
		builder.setTitle("密码验证");
		builder.setView(layout);
		// setCancelable(false) on the builder stops the back key from dismissing the dialog that
		// is shown, so it closes only through its two buttons.
		builder.setCancelable(false);
		builder.create().setCanceledOnTouchOutside(false);
		// The listener is given the dialog's EditText along with this activity, to use when OK is
		// pressed.
		builder.setPositiveButton("确定", new PasswordDialogListener(this, normalEXT));
		builder.setNegativeButton(R.string.button_cancel, new DialogCancelFinishListener(this));
		builder.create().show();
	}

	void saveSettings(){
		SharedPreferences.Editor editor = getSharedPreferences("BTLinkerTestInfo", MODE_PRIVATE).edit();
		// Every value is stored as raw text without parsing, so empty or non-numeric input is kept
		// exactly as typed.
		editor.putString("password", passwordEdit.getText().toString());
		editor.putString("templow", tempLowEdit.getText().toString());
		editor.putString("temphigh", tempHighEdit.getText().toString());
		editor.putString("uvlow", uvLowEdit.getText().toString());
		editor.putString("uvhigh",uvHighEdit.getText().toString());
		editor.putString("sigal", signalEdit.getText().toString());
		editor.putString("battery", batteryEdit.getText().toString());
		editor.putString("version", versionEdit.getText().toString());
		editor.putString("stepslow",stepsLowEdit.getText().toString());
		editor.putString("stepshigh",stepsHighEdit.getText().toString());
		
		editor.putString("productModel",productModelEdit.getText().toString());
		editor.putString("assemblyline",assemblyLineEdit.getText().toString());
		editor.putString("aNo",aNoEdit.getText().toString());
		
		// commit writes synchronously, so the toast below appears only after the save has
		// finished.
		editor.commit();
		
		Toast.makeText(TestSettings.this, "设置成功！", Toast.LENGTH_SHORT).show();
		
	}
	
	void loadSettings(){
		SharedPreferences preferences = getSharedPreferences("BTLinkerTestInfo", MODE_PRIVATE);
		// Keys never saved fill their fields with the empty string.
		passwordEdit.setText(preferences.getString("password", ""));
		tempLowEdit.setText(preferences.getString("templow", ""));
		tempHighEdit.setText(preferences.getString("temphigh", ""));
		uvLowEdit.setText(preferences.getString("uvlow", ""));
		uvHighEdit.setText(preferences.getString("uvhigh",""));
		signalEdit.setText(preferences.getString("sigal", ""));
		batteryEdit.setText(preferences.getString("battery", ""));
		versionEdit.setText(preferences.getString("version", ""));
		stepsLowEdit.setText(preferences.getString("stepslow", ""));
		stepsHighEdit.setText(preferences.getString("stepshigh", ""));
		
		productModelEdit.setText(preferences.getString("productModel", ""));
		assemblyLineEdit.setText(preferences.getString("assemblyline", ""));
		aNoEdit.setText(preferences.getString("aNo", ""));
	}
	
	void startUpload(){
		// Each call runs a new DatabaseUploadRunnable off the UI thread.
		uploadThread = new Thread(new DatabaseUploadRunnable(this));
		uploadThread.start();
	}
	
	/*
	 * 重写部分
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_settings);
		// The dialog appears only after onCreate returns, so initViews below has bound the fields
		// before the user can answer it.
		showPasswordDialog();
		initViews();
		
		menuButton = (ImageView) findViewById(R.id.menu);
		menuButton.setOnClickListener(new TestSettingsCloseListener(this));
		uploadButton = (ImageView) findViewById(R.id.upload);
		uploadButton.setOnClickListener(new TestSettingsActionListener(this));
		
	}

}
