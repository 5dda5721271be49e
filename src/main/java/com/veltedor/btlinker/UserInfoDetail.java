/*
 * Shows another user's profile, identified by the "username" and "usericon" extras of the
 * launching intent. onCreate finds the views, sets up the shared image loader and starts loading
 * the avatar from the icon URL. It then starts FetchUserDetailTask on a new thread and shows a
 * progress dialog. The commit button and the menu image each get their own listener object.
 */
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

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.xinruizhi.btlinker.R;

import java.io.File;

public class UserInfoDetail extends BaseActivity {

	EditText heightEdit;
	EditText weightEdit;

	Button sexWomenButton;
	Button sexManButton;
	EditText nameEdit;

	TextView birthdayText;
	String weightValue;
	String heightValue;
	String birthdayValue;
	String nicknameValue;
	String emailValue;
	String addressValue;
	EditText emailEdit;
	EditText cityEdit;
	private EditText caloriesEdit;

	DisplayImageOptions displayOptions;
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
		Bundle extras = getIntent().getExtras();
		// The launching intent must carry extras, because getExtras returns null when it has none.
		// A missing key falls back to an empty string.
		username = extras.getString("username", "");
		iconUrl = extras.getString("usericon", "");
		// The loader and its display options first: the avatar is shown through them.
		initImageLoader();
		loadAvatar();

		new Thread(new FetchUserDetailTask(this)).start();
		// The dialog can't be closed by a tap outside it, and it is created after the fetch thread
		// has already started.
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setMessage(getResources().getString(R.string.Loading));
		loadingDialog.show();
	}

	public void initViews() {
		commitButton = (Button) findViewById(R.id.btn_commit);
		commitButton.setOnClickListener(new UserDetailAddFriendListener(this));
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
	 * Builds a configuration for the ImageLoader singleton. It uses three loader threads, a 2 MB
	 * frequency-limited memory cache, and disk files with MD5 names in the app's "btlinker/Cache"
	 * directory. Downloads get a 5 s connect timeout and a 30 s read timeout. ImageLoader.init
	 * takes effect only the first time; later calls keep the first configuration.
	 */
	void initImageLoader() {
		File galleryFile = StorageUtils.getOwnCacheDirectory(getApplicationContext(),
				"btlinker/Cache");
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.memoryCacheExtraOptions(480, 800)
				.threadPoolSize(3)
				.threadPriority(3)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024)
				.discCacheSize(100 * 1024 * 1024)
				.discCacheFileNameGenerator(
						new Md5FileNameGenerator())
				.discCacheFileCount(100).discCache(new UnlimitedDiskCache(galleryFile))
				.defaultDisplayImageOptions(DisplayImageOptions
						.createSimple())
				.imageDownloader(
						new BaseImageDownloader(getApplicationContext(),
								5 * 1000, 30 * 1000))
				.writeDebugLogs().build();

		ImageLoader.getInstance().init(config);
		// RGB_565 stores 2 bytes per pixel and has no alpha, and RoundedBitmapDisplayer(100)
		// rounds corners with a 100 px radius. Kept in a field because loadAvatar reads it.
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(100)).build();
	}

	ProgressDialog loadingDialog;
	private String iconUrl;

	void loadAvatar() {
		ImageLoader.getInstance().displayImage(iconUrl, userImage, displayOptions);
	}

	private ImageView userImage;
	Handler handler = new UserDetailHandler(this);

};
