package com.veltedor.btlinker;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.b.a.b.d_2;
import com.b.a.b.f_2;
import com.xinruizhi.btlinker.R;

import java.io.File;

/**
 * Shows a user's details, keyed by the "username" and "usericon" extras of the starting intent.
 * The details are fetched on a background thread while a progress dialog is shown.
 */
public class UserInfoDetail extends BaseActivity {

	EditText heightEdit;
	EditText weightEdit;

	Button sexWomenButton;
	Button sexManButton;
	EditText nameEdit;

	TextView birthdayText;
	String heightValue;
	String weightValue;
	String birthdayValue;
	String emailValue;
	String cityValue;
	String caloriesValue;
	EditText emailEdit;
	EditText cityEdit;
	private EditText caloriesEdit;

	d_2 displayOptions;
	String gender = "men";
	String username;
	private ImageView menuImage;
	private Button commitButton;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.userinfodetail);
		initViews();
		// Must be started with extras. A missing key yields an empty string, not null.
		Bundle paramBundle = getIntent().getExtras();
		username = paramBundle.getString("username", "");
		iconUrl = paramBundle.getString("usericon", "");
		loadAvatar();

		new Thread(new FetchUserDetailTask(this)).start();
		loadingDialog = new ProgressDialog(this);
		// Touching outside the dialog does not dismiss it while loading.
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setMessage(getResources().getString(R.string.Loading));
		loadingDialog.show();
		initImageLoader();
	}

	public void initViews() {
		commitButton = (Button) findViewById(R.id.btn_commit);
		commitButton.setOnClickListener(new RegisterClickListener2(this));
		nameEdit = (EditText) findViewById(R.id.et_name);
		birthdayText = (TextView) findViewById(R.id.tv_birthday);
		heightEdit = (EditText) findViewById(R.id.et_height);
		weightEdit = (EditText) findViewById(R.id.et_weight);

		userImage = (ImageView) findViewById(R.id.user_image);

		sexManButton = (Button) findViewById(R.id.sex_man);
		sexWomenButton = (Button) findViewById(R.id.sex_women);
		emailEdit = (EditText) findViewById(R.id.et_Email);
		cityEdit = (EditText) findViewById(R.id.et_City);

		caloriesEdit = (EditText) findViewById(R.id.et_synchCalories);
		menuImage = ((ImageView) findViewById(R.id.menu));
		menuImage.setOnClickListener(new CloseClickListener(this));
	}

	/**
	 * The literal products below evaluate to 2 * 1024 * 1024 = 2,097,152, 100 * 1024 * 1024 =
	 * 104,857,600, 5 * 1000 = 5,000 and 30 * 1000 = 30,000.
	 */
	void initImageLoader() {
		File galleryFile = com.b.a.c.e.a(getApplicationContext(),
				"btlinker/Cache");
		com.b.a.b.h localImageLoaderConfiguration = new com.b.a.b.j(
				getApplicationContext())
				.a(480, 800)
				.a(3)
				.b(3)
				.a()
				.a(new com.b.a.a.b.a.d(2 * 1024 * 1024))
				.c(2 * 1024 * 1024)
				.d(100 * 1024 * 1024)
				.a(
						new com.b.a.a.a.b.c_2())
				.e(100).a(new com.b.a.a.a.a.c_2(galleryFile))
				.a(d_2
						.t())
				.a(
						new com.b.a.b.d.a_2(getApplicationContext(),
								5 * 1000, 30 * 1000))
				.b().c();

		com.b.a.b.g.a().a(localImageLoaderConfiguration);
		// RGB_565 stores 2 bytes per pixel and has no alpha channel.
		displayOptions = new f_2().a(true).b(true)
				.a(Bitmap.Config.RGB_565).a(new com.b.a.b.c.b_2(100)).a();
	}

	ProgressDialog loadingDialog;
	private String iconUrl;

	void loadAvatar() {
		com.b.a.b.g.a().a(iconUrl, userImage, displayOptions);
	}

	private ImageView userImage;
	Handler handler = new UserDetailHandler(this);

};
