/*
 * Drives the login screen. It fills the account fields from UserPreferences when "remember
 * password" is checked, and it starts periodic Baidu location updates. It also offers a popup grid
 * of third-party platforms through ShareSDK. authorize hands a platform to ShareSDK, and the
 * result comes back through onCancel, onError or onComplete. These post numeric codes to
 * ShareSDK's UIHandler, which calls handleMessage on the UI thread to show toasts. A successful
 * authorization copies the platform profile into UserPreferences and then starts LoginRunnable on
 * a new thread. A password reminder can be e-mailed on a background thread.
 */
package com.veltedor.btlinker;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.LocationData;
import com.xinruizhi.btlinker.R;
import com.veltedor.lib.mail.MailMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginActivity extends BaseActivity implements Handler.Callback,PlatformActionListener {

	/** The SMTP server the password e-mail goes through; tests and the start point it at this machine. */
	public static String mailServerHost = "smtp.163.com";
	/**
	 * The port is kept as a string and passed with the host to MailMessage in sendPasswordEmail.
	 */
	public static String mailServerPort = "25";

	EditText accountInput;
	EditText passwordInput;
	CheckBox savePasswordBox;
	private TextView registerView;
	private Button loginButton;
	private TextView forgotPasswordView;
	RelativeLayout otherLoginLayout;
	PopupWindow loginPopup;
	private View popupView;
	private View anchorView;
	private String[] loginNames;
	private ImageView menuButton;
	ProgressDialog progressDialog;
	
	LocationClient locationClient;
	/**
	 * The listener keeps a reference to this activity; locationData stays null until startLocation
	 * runs.
	 */
	LoginLocationListener locationListener = new LoginLocationListener(this);
	LocationData locationData = null;
	LocationClientOption locationOption = new LocationClientOption();
	/**
	 * The raw profile map from the last successful onComplete.
	 */
	HashMap thirdPartyInfo;
	String loginName = "";
	String loginPassword = "";

	/**
	 * createOtherLoginAdapter pairs these by index with loginNames, so both arrays must keep the
	 * same platform order and loginNames must be at least as long.
	 */
	private int[] logoIds = {R.drawable.logo_sinaweibo, R.drawable.logo_qq, 
			R.drawable.logo_facebook, R.drawable.logo_twitter};
	
	Handler handler = new LoginHandler(this);
	
	/**
	 * Only the login name travels in the message (what = 2); handleMessage uses it to fill the
	 * toast text and then shows the success dialog.
	 */
	private void notifyLoginResult(String loginName, String userId, HashMap thirdPartyInfo) {
		Message msg = new Message();
		msg.what = 2;
		msg.obj = loginName;
		cn.sharesdk.framework.utils.UIHandler.sendMessage(msg, this);
	}
	
	/**
	 * Must run before onCreate tests isChecked, because the result decides whether the saved
	 * account and password are filled in.
	 */
	private void restoreCheckState() {
		if(UserPreferences.rememberPassword) {
			savePasswordBox.setChecked(true);
		} 
		else {
			savePasswordBox.setChecked(false);
		}
	}

	/**
	 * Builds one grid cell per logo; the map keys must match the from-array given to SimpleAdapter
	 * below.
	 */
	private ListAdapter createOtherLoginAdapter() {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < logoIds.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("logoimage", logoIds[i]);// 添加图像资源的ID
			map.put("logoname", loginNames[i]);// 按序号做ItemText
			data.add(map);
		}

		return new SimpleAdapter(LoginActivity.this, data,
				R.layout.otherlogin_grid_item, // GridView单元格的布局文件
				new String[] { "logoimage", "logoname" }, new int[] {
						R.id.otherlogin_imageView, R.id.otherlogin_textView });
	}

	/**
	 * Each call creates a new LocationClient. It asks for GPS plus network priority, address
	 * details and bd09ll coordinates, with a fix every 5000 ms.
	 */
	void startLocation() {
		locationClient = new LocationClient(this); // 定义LocationClient类
		locationData = new LocationData();
		locationClient.registerLocationListener(locationListener); // 注册监听函数
		locationOption.setOpenGps(true); // 打开gps
		locationOption.setProdName("LocationDemo"); // 设置产品线名称
		locationOption.setAddrType("all"); // 返回的定位结果包含地址信息
		locationOption.setPriority(2); // 设置网络优先
		locationOption.setCoorType("bd09ll"); // 设置返回值的坐标类型
		locationOption.setScanSpan(5000); // 设置定位间隔(毫秒)
		locationClient.setLocOption(locationOption);
		locationClient.start();
	}

	/**
	 * A null platform is ignored. An existing valid session is removed first, so the user always
	 * goes through authorization again. showUser(null) requests the signed-in user's own profile,
	 * and the outcome arrives on this activity's PlatformActionListener callbacks.
	 */
	public void authorize(Platform platform) {
		if (platform == null) {
			return ;
		}
		if (platform.isValid()) {
			platform.removeAccount();
		}
		platform.setPlatformActionListener(this);
		platform.SSOSetting(true);
		platform.showUser(null);
	}
	@Override
	public void onCancel(Platform platform, int action) {
		// Only action 8 is reported to the user; cancels for other actions pass silently.
		if (action == 8) {
			cn.sharesdk.framework.utils.UIHandler.sendEmptyMessage(3, this);
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		if (action == 8) {
			cn.sharesdk.framework.utils.UIHandler.sendEmptyMessage(4, this);
		}
		// The stack trace is printed for every action, not only for action 8.
		t.printStackTrace();
		
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap userInfo) {
		if (action == 8) {
			cn.sharesdk.framework.utils.UIHandler.sendEmptyMessage(5, this);
			
			notifyLoginResult(platform.getName(), platform.getDb().getUserId(), userInfo);
			thirdPartyInfo = userInfo;
			// The login name joins the platform name and the user id; for example, platform "P"
			// with id "42" gives "P42". The user id is also stored as the password.
			loginName = platform.getName() + platform.getDb().getUserId();
			if(!UserPreferences.loginName.equals(loginName))
			{
				boolean otherUser = false;
				if(UserPreferences.loginName.length() > 0)
				{
					otherUser = true; 
				}
			}
			UserPreferences.loginName = loginName;
			UserPreferences.loginPassword = platform.getDb().getUserId();
			UserPreferences.nickname = platform.getDb().get("nickname");
			UserPreferences.sex = platform.getDb().getUserGender();
			UserPreferences.baiduUserImage = platform.getDb().getUserIcon();
			
			// A missing icon is stored as "0", so later readers of baiduUserImage never see null.
			if(UserPreferences.baiduUserImage == null)
			{
				UserPreferences.baiduUserImage = "0";
			}
			
			// A localized label or "m"/"f" is normalized to "men" or "women". Any other value is
			// kept as it is, and a null gender is left untouched.
			if(UserPreferences.sex != null)
			{
				if(UserPreferences.sex.equals(getResources().getString(R.string.men)) 
				|| UserPreferences.sex.equals("m"))
				{
					UserPreferences.sex = "men";
				}
				else if(UserPreferences.sex.equals(getResources().getString(R.string.women)) 
						 || UserPreferences.sex.equals("f"))
				{
					UserPreferences.sex = "women";
				}
			}
			
			// Starts only after every UserPreferences field above is set, so the runnable sees the
			// new account.
			new Thread(new LoginRunnable(this)).start();

			
			Log.i("BTLinker", "UserInfor.sLoginName="+UserPreferences.loginName +"UserInfor.sNickname="+UserPreferences.nickname);
		}
	}
	
	/**
	 * The mail carries UserPreferences.loginPassword to the given address. Sending runs on a
	 * PasswordMailTask thread, so the SMTP exchange stays off the UI thread. On SDK level 9 or
	 * lower, only an error toast is shown.
	 */
	void sendPasswordEmail(String sendEmailAddress) {
		if (android.os.Build.VERSION.SDK_INT > 9) {
			MailMessage mail = new MailMessage();
			mail.setHost(mailServerHost);
			mail.setPort(mailServerPort);
			mail.setAuth(true);
			mail.setUsername("sender@mail.example");
			mail.setPassword("YOUR_MAIL_PASSWORD");
			mail.setFrom("sender@mail.example");
			mail.setTo(sendEmailAddress);
			Log.e("BTLinker", "sendEmailAddress=" + sendEmailAddress);
			mail.setSubject("BTLinker reset passord");
			mail.setBody("Your password is "+UserPreferences.loginPassword);
			new Thread(new PasswordMailTask(this, mail)).start();
		} else {
			Toast.makeText(LoginActivity.this, "Send error",
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// The codes match those posted by notifyLoginResult (2) and by the Platform callbacks (3
		// cancel, 4 error, 5 complete). Other codes are ignored, and the method always returns
		// false.
		switch(msg.what) {
		case 2:
			Toast.makeText(this, getString(R.string.logining, msg.obj),
					Toast.LENGTH_SHORT).show();
			  AlertDialog.Builder dialog =  new AlertDialog.Builder(LoginActivity.this);
			  dialog.setMessage(R.string.Login_successful);
			  dialog.setPositiveButton(R.string.button_ok, null);
			  dialog.create().show();
			break;
		case 5:
			Toast.makeText(this, R.string.auth_complete, Toast.LENGTH_SHORT).show();
			break;
		case 3:
			Toast.makeText(this, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
			break;
		case 4:
			Toast.makeText(this, R.string.auth_error, Toast.LENGTH_SHORT).show();
			break;
		}
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// ShareSDK is initialised before anything else in onCreate, so it is ready before any
		// platform can be chosen.
		ShareSDK.initSDK(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		loginButton = (Button) this.findViewById(R.id.login_btn_login);
		registerView = (TextView) this.findViewById(R.id.login_btn_zhuce);
		accountInput = (EditText) this.findViewById(R.id.login_edit_account);
		passwordInput = (EditText) this.findViewById(R.id.login_edit_pwd);
		savePasswordBox = (CheckBox) this.findViewById(R.id.login_cb_savepwd);
		forgotPasswordView = (TextView) this.findViewById(R.id.login_forgot_password);

		startLocation();

		otherLoginLayout = (RelativeLayout) findViewById(R.id.lay_otherlogin); // 找到布局中的标记

		// This order must match logoIds, because the adapter pairs the two arrays by index.
		loginNames = new String[] { getResources().getString(R.string.sinaWeibo),
				getResources().getString(R.string.Tencent_QQ), getResources().getString(R.string.Facebook), getResources().getString(R.string.Twitter) };

		popupView = getLayoutInflater().inflate(R.layout.login_pupowindow, null);// 创建一个弹出窗口的布局
		GridView gridview = (GridView) popupView
				.findViewById(R.id.login_gridView);
		gridview.setAdapter(createOtherLoginAdapter());
		gridview.setOnItemClickListener(new LoginShareItemListener(this));
		// A background drawable together with outside-touchable lets a tap outside the popup
		// dismiss it. Focusable lets it take key events such as back.
		loginPopup = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		loginPopup.setFocusable(true);
		loginPopup.setOutsideTouchable(true);
		loginPopup.setBackgroundDrawable(new BitmapDrawable());
		loginPopup.setAnimationStyle(R.style.animation);
		anchorView = this.findViewById(R.id.lay_otherlogin);

		/**
		 * 登录按钮监听
		 */
		loginButton.setOnClickListener(new LoginButtonListener(this));
		/**
		 * 注册监听
		 */
		registerView.setOnClickListener(new RegisterClickListener(this));

		savePasswordBox.setOnCheckedChangeListener(new SaveInfoCheckListener(
				this));
		
		forgotPasswordView.setOnClickListener(new PasswordRecoveryListener(this));
		// Restores the checkbox from UserPreferences before the prefill decision just below.
		restoreCheckState();
		if(savePasswordBox.isChecked())
		{
			accountInput.setText(UserPreferences.loginName);
			passwordInput.setText(UserPreferences.loginPassword);
		}
		else
		{
			accountInput.setText("");
			passwordInput.setText("");
		}
		
		menuButton = (ImageView) findViewById(R.id.menu);
		menuButton.setOnClickListener(new FinishClickListener(this));
		// Tapping the other-login area is handled by DropDownClickListener, which receives this
		// activity.
		otherLoginLayout.setOnClickListener(new DropDownClickListener(this));

	}

}
