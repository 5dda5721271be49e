/*
 * Edits a user profile kept in the static UserPreferences fields and answers a band's sync
 * replies. onCreate builds the views and their click listeners and registers with
 * ReceiveDeviceDataService. Every onResume repaints all views from UserPreferences, so onClick
 * copies the other fields back before it opens a picker screen. A picked image reaches
 * onActivityResult and goes to startCrop. The crop result comes back through onActivityResult to
 * onCropResult, which saves it under the account's local image path that refreshViews later loads.
 * onDataReceived answers the device by reply head, sending the device name or the time, or closing
 * the loading view.
 */
package com.veltedor.btlinker;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soundcloud.android.crop.Crop;
import com.xinruizhi.btlinker.R;
import com.veltedor.lib.bluetooth.BleCommandSender;
import com.veltedor.lib.bluetooth.ReceiveDeviceDataService;
import com.veltedor.util.AppUtils;
import com.veltedor.util.ImagePicker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Map;

/**
 * Edits the profile held in UserPreferences. onResume reloads every view from UserPreferences, so anything
 * typed here survives a trip to another screen only if it was first written back to UserPreferences.
 */
public class UserInfoActivity extends BaseActivity implements
		View.OnClickListener {

	private Button sexWomenButton;
	private Button sexManButton;
	/**
	 * Read once when the activity is built. The sex buttons change only this field until a picker
	 * branch of onClick copies it to UserPreferences.sex.
	 */
	String gender = UserPreferences.sex;
	private ImageView userImage;
	private Button commitButton;
	EditText nameEdit;

	TextView birthdayText;
	TextView heightText;
	TextView weightText;
	TextView walkingText;
	TextView jogText;
	TextView runningText;
	EditText emailEdit;
	TextView caloriesText;

	ImagePicker imageHelper;

	public static String placeholder = "?";

	private RelativeLayout birthdayLayout;
	private RelativeLayout heightLayout;
	private RelativeLayout weightLayout;
	private RelativeLayout walkingLayout;
	private RelativeLayout jogLayout;
	private RelativeLayout runningLayout;
	private RelativeLayout caloriesLayout;

	/**
	 * Raw bytes of the last cropped image, filled by onCropResult; the avatar bitmap is decoded
	 * from these bytes.
	 */
	private byte[] imageBytes;

	private ImageView menuImage;

	private String pendingValue = "0";
	/**
	 * Set to null in onDestroy, which drops the reference but does not stop a running thread.
	 */
	Thread workerThread;

	/**
	 * Handles the crop screen's result. On RESULT_OK the cropped file is read into imageBytes,
	 * decoded, and saved under the account's local image path, which is the file refreshViews
	 * loads on resume. It is then shown as a circle. Any exception in these steps skips the rest
	 * of them without a message, so the avatar may be left unchanged. Result codes other than
	 * RESULT_OK and Crop.RESULT_ERROR, such as a cancel, do nothing.
	 */
	private void onCropResult(int resultCode, Intent data) {
		ContentResolver resolver = getContentResolver();
		if (resultCode == RESULT_OK)
			try {
				Uri baseUri = Uri.parse(Crop.getOutput(data).toString());
				InputStream stream = resolver
						.openInputStream(baseUri);
				imageBytes = AppUtils.readStream(stream);
				Bitmap bitmap = AppUtils.decodeByteArray(imageBytes, null);
				String fileSavePath = AppUtils.saveBitmap(bitmap,
						com.veltedor.lib.util.AppUtils.getLocalImagePath(
								UserPreferences.registDate, UserPreferences.loginName));
				userImage
						.setImageBitmap(AppUtils.toCircleBitmap(bitmap));
				System.out.println("filePath===============" + fileSavePath);
				bitmap.recycle();
			} catch (FileNotFoundException e) {

			} catch (Exception e) {
			}
		else if (resultCode == Crop.RESULT_ERROR)
			Toast.makeText(this, Crop.getError(data).getMessage(),
					Toast.LENGTH_SHORT).show();
	}

	/**
	 * Crop output always goes to the single cache file "cropped", so each crop replaces the last
	 * one. asSquare fixes a 1:1 crop, and the result comes back to onActivityResult under
	 * Crop.REQUEST_CROP.
	 */
	private void startCrop(Uri imageUri) {
		Uri outputUri = Uri.fromFile(new File(getCacheDir(), "cropped"));
		new Crop(imageUri).output(outputUri).asSquare().start(this);
	}

	/**
	 * Finds every view and attaches a listener object to the commit button and each row layout.
	 * initDeviceNameDisplay runs only after emailEdit and selectiveDisplayText are found, since it
	 * styles both. ImagePicker is created last, and onActivityResult depends on it.
	 */
	public void initViews() {
		commitButton = (Button) findViewById(R.id.btn_commit);
		commitButton.setOnClickListener(new SaveUserInfoClickListener(this));
		userImage = (ImageView) findViewById(R.id.user_image);
		nameEdit = (EditText) findViewById(R.id.et_name);

		birthdayText = (TextView) findViewById(R.id.tv_birthday);
		heightText = (TextView) findViewById(R.id.et_height);
		weightText = (TextView) findViewById(R.id.et_weight);
		walkingText = (TextView) findViewById(R.id.et_walking);
		jogText = (TextView) findViewById(R.id.et_jog);
		runningText = (TextView) findViewById(R.id.et_running);

		birthdayLayout = (RelativeLayout) findViewById(R.id.layout_birthday);
		birthdayLayout
				.setOnClickListener(new DatePickerOpenWithSaveListener(this));

		heightLayout = (RelativeLayout) findViewById(R.id.layout_height);
		heightLayout.setOnClickListener(new HeightPickerOpenListener(this));

		weightLayout = (RelativeLayout) findViewById(R.id.layout_weight);
		weightLayout.setOnClickListener(new WeightPickerOpenListener(this));

		caloriesLayout = (RelativeLayout) findViewById(R.id.layout_synchCalories);
		caloriesLayout.setOnClickListener(new CaloriesNoOpClickListener(this));

		walkingLayout = (RelativeLayout) findViewById(R.id.layout_walking);
		walkingLayout
				.setOnClickListener(new WalkingPickerOpenListener(this));

		jogLayout = (RelativeLayout) findViewById(R.id.layout_jog);
		jogLayout.setOnClickListener(new JogPickerOpenListener(this));

		runningLayout = (RelativeLayout) findViewById(R.id.layout_running);
		runningLayout.setOnClickListener(new RunningPickerOpenListener(this));

		sexManButton = (Button) findViewById(R.id.sex_man);
		sexWomenButton = (Button) findViewById(R.id.sex_women);
		emailEdit = (EditText) findViewById(R.id.et_Email);
		caloriesText = (TextView) findViewById(R.id.et_synchCalories);
		menuImage = ((ImageView) findViewById(R.id.menu));

		selectiveDisplayText = ((TextView) findViewById(R.id.selective_display));
		initDeviceNameDisplay();
		imageHelper = new ImagePicker(this);
	}

	/**
	 * Dispatches on the reply's "head" value, and other heads are ignored. For 8111B2 the device
	 * name is sent, with any name containing "btlinker" in any letter case sent as "BLE", and a
	 * success toast follows. 8111D6 makes it send the time, and 8111B7 closes the loading view.
	 */
	@Override
	public void onDataReceived(Map data) {
		String head = (String) data.get("head");
		if (head.equals("8111B2")) {
			if (UserPreferences.deviceName.toLowerCase().contains("btlinker"))
				BleCommandSender.sendDeviceName("BLE", 2000);
			else
				BleCommandSender.sendDeviceName(UserPreferences.deviceName, 2000);

			Toast.makeText(getApplicationContext(), R.string.sync_successful,
					Toast.LENGTH_LONG).show();
		} else if (head.equals("8111D6")) {
			Log.i("xju", "用户信息同步时间");
			BleCommandSender.sendTime(2000);
		} else if (head.equals("8111B7")) {
			ReceiveDeviceDataService.loadingView.finish();
		}
	}

	Handler handler = new UserInfoHandler(this);
	private TextView selectiveDisplayText;

	/**
	 * Runs for both connect and disconnect, and either way an open loading view is closed.
	 */
	@Override
	public void onConnectionChanged(boolean connected) {
		if (ReceiveDeviceDataService.loadingView != null) {
			ReceiveDeviceDataService.loadingView.finish();
		}
	}

	/**
	 * Both branches show the same label text. For a "btlinker" name the email field gets
	 * translucent grey text (ARGB 0xAACCCCCC) and stops taking focus, so it can't be typed in;
	 * otherwise its text is opaque white. Nothing here makes the field focusable again.
	 */
	void initDeviceNameDisplay() {
		Log.e("Lam",
				"UserInfor.sDeviceName.toLowerCase()="
						+ UserPreferences.deviceName.toLowerCase());
		if (UserPreferences.deviceName.toLowerCase().contains("btlinker")) {
			selectiveDisplayText.setText(getResources().getString(
					R.string.bt_linker_name));
			emailEdit.setTextColor(0xAACCCCCC);
			emailEdit.setFocusable(false);
		} else {
			selectiveDisplayText.setText(getResources().getString(
					R.string.bt_linker_name));
			// +0xFFFFFFFF is the int -1, opaque white; the plus sign changes nothing.
			emailEdit.setTextColor(+0xFFFFFFFF);
		}

	}

	/**
	 * The same field holds the email for "btlinker" devices and the device name for all others.
	 * Which UserPreferences entry receives it depends on the name stored at the time of the call.
	 */
	void saveDeviceName() {
		if (UserPreferences.deviceName.toLowerCase().contains("btlinker")) {
			UserPreferences.email = emailEdit.getText().toString();
		} else {
			// A typed name that contains "btlinker" switches later calls to the email branch:
			// saving "MyBtLinker" here makes the next call write the field to
			// UserPreferences.email.
			UserPreferences.deviceName = emailEdit.getText().toString();
			Log.e("Lam",
					"SaveVersion UserInfor.sDeviceName"
							+ UserPreferences.deviceName);
		}
	}

	/**
	 * Names longer than 12 characters are cut to their first 12, so a 15-character name loses its
	 * last 3. Names of 12 characters or fewer are shown whole.
	 */
	void showDeviceName() {
		Log.e("Lam", "ShowVersion UserInfor.sDeviceName" + UserPreferences.deviceName);
		// Picks what the shared name/email field shows: the MAC address for a name containing
		// "btlinker" in any letter case, otherwise the device name.
		if (UserPreferences.deviceName.toLowerCase().contains("btlinker"))
			emailEdit.setText(UserPreferences.macAddress);
		else {
			if (UserPreferences.deviceName.length() > 12) {
				emailEdit.setText(UserPreferences.deviceName.substring(0, 12));
			} else {
				emailEdit.setText(UserPreferences.deviceName);
			}
		}

	}

	/**
	 * Runs on every resume and overwrites all views from UserPreferences.
	 */
	public void refreshViews() {
		// An empty nickname falls back to the login name, and that fallback is stored back into
		// UserPreferences.
		if (UserPreferences.nickname.length() == 0
				&& UserPreferences.loginName.length() != 0)
			UserPreferences.nickname = UserPreferences.loginName;

		nameEdit.setText(UserPreferences.nickname);
		birthdayText.setText(UserPreferences.birthday);
		heightText.setText(UserPreferences.height);
		weightText.setText(UserPreferences.weight);
		walkingText.setText(UserPreferences.walkingStepLen);
		jogText.setText(UserPreferences.jogStepLen);
		runningText.setText(UserPreferences.runningStepLen);
		// For a "btlinker" name, the MAC address this writes is overwritten with the email on the
		// next lines.
		showDeviceName();
		// The field holds the email only for "btlinker" names, as saveDeviceName reads it back.
		if (UserPreferences.deviceName.toLowerCase().contains("btlinker"))
			emailEdit.setText(UserPreferences.email);
		caloriesText.setText(UserPreferences.target);

		// Button styles follow the gender field, not UserPreferences.sex, so a sex picked but not
		// yet saved still shows after returning from another screen. A value other than "men" or
		// "women" leaves the buttons as they are.
		if (this.gender.equals("men")) {
			sexManButton.setBackgroundResource(R.drawable.sex_selected);
			sexWomenButton.setBackgroundResource(R.drawable.sex_normal);
			sexManButton.setTextColor(+0xFFFFFFFF);
			sexWomenButton.setTextColor(0xFF000000);
		} else if (this.gender.equals("women")) {
			sexManButton.setBackgroundResource(R.drawable.sex_normal);
			sexWomenButton.setBackgroundResource(R.drawable.sex_selected);
			sexWomenButton.setTextColor(+0xFFFFFFFF);
			sexManButton.setTextColor(0xFF000000);
		}

		// The avatar is the account's local image. If that file is absent, the current image
		// stays.
		File avatarFile = new File(com.veltedor.lib.util.AppUtils.getLocalImagePath(
				UserPreferences.registDate, UserPreferences.loginName));
		if (avatarFile.exists()) {
			userImage.setImageBitmap(AppUtils.toCircleBitmap(AppUtils
					.decodeSampledBitmap(avatarFile)));
		}

	}

	/**
	 * One-item chooser; the tapped item is handled by UserInfoDialogListener.
	 */
	void showPhotoDialog() {

		String[] items = new String[1];
		items[0] = getResources().getString(R.string.from_photo);
		AlertDialog.Builder choosePhotoDialog = new AlertDialog.Builder(this);
		choosePhotoDialog.setTitle(getResources().getString(R.string.upload_img));
		choosePhotoDialog.setItems(items,
				new UserInfoDialogListener(this));
		choosePhotoDialog.show();
	}

	/**
	 * Reads UserPreferences.sex, not the gender field. "men" gives 1, and anything else, including
	 * "women" and an empty string, gives 0.
	 */
	int getGenderIndex() {
		return !UserPreferences.sex.equals("men") ? 0 : 1;
	}

	/**
	 * Every result is first passed to imageHelper.handlePickResult. If the path it returns decodes
	 * to a bitmap, the result counts as a picked image and goes to crop. Otherwise only
	 * Crop.REQUEST_CROP is acted on, and other request codes are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String imagePath = imageHelper.handlePickResult(requestCode, resultCode,
				data);
		if (imageHelper.decodeScaledBitmap(imagePath) != null) {
			// The crop source is the intent's own Uri, not imagePath, which here only shows that
			// the picked image decoded.
			startCrop(data.getData());
		} else
			switch (requestCode) {
			case Crop.REQUEST_CROP:
				onCropResult(resultCode, data);
				break;

			}
	}

	@Override
	public void onClick(View v) {
		// Each picker branch first copies every other field into UserPreferences, because refreshViews
		// overwrites all views from UserPreferences when this screen resumes. The field the launched
		// screen edits is skipped; for example, the height branch copies weight and step lengths
		// but not height.
		switch (v.getId()) {
		// No branch copies emailEdit or calls saveDeviceName, so text typed in that field is reset
		// from UserPreferences on resume.
		case R.id.et_synchCalories: // 运动中消耗热量
			UserPreferences.nickname = nameEdit.getText().toString();
			UserPreferences.sex = gender;
			UserPreferences.birthday = birthdayText.getText().toString();
			UserPreferences.height = heightText.getText().toString();
			UserPreferences.weight = weightText.getText().toString();
			UserPreferences.walkingStepLen = walkingText.getText().toString();
			UserPreferences.jogStepLen = jogText.getText().toString();
			UserPreferences.runningStepLen = runningText.getText().toString();
			Intent caloriesIntent = new Intent(this, WheelCaloriesActivity.class);
			startActivity(caloriesIntent);
			break;
		// The sex buttons restyle at once and change only the gender field; refreshViews applies
		// the same styles from gender on resume.
		case R.id.sex_man:
			sexManButton.setBackgroundResource(R.drawable.sex_selected);
			sexWomenButton.setBackgroundResource(R.drawable.sex_normal);
			sexManButton.setTextColor(+0xFFFFFFFF);
			sexWomenButton.setTextColor(0xFF000000);
			gender = "men";
			break;
		case R.id.sex_women:
			sexManButton.setBackgroundResource(R.drawable.sex_normal);
			sexWomenButton.setBackgroundResource(R.drawable.sex_selected);
			sexWomenButton.setTextColor(+0xFFFFFFFF);
			sexManButton.setTextColor(0xFF000000);
			gender = "women";
			break;
		case R.id.et_height:// 身高
			UserPreferences.nickname = nameEdit.getText().toString();
			UserPreferences.sex = gender;
			UserPreferences.birthday = birthdayText.getText().toString();
			UserPreferences.weight = weightText.getText().toString();
			UserPreferences.walkingStepLen = walkingText.getText().toString();
			UserPreferences.jogStepLen = jogText.getText().toString();
			UserPreferences.runningStepLen = runningText.getText().toString();
			UserPreferences.target = caloriesText.getText().toString();
			Intent heightIntent = new Intent(this, WheelHeightActivity.class);
			startActivity(heightIntent);
			break;
		case R.id.et_weight:// 体重
			UserPreferences.nickname = nameEdit.getText().toString();
			UserPreferences.sex = gender;
			UserPreferences.birthday = birthdayText.getText().toString();
			UserPreferences.height = heightText.getText().toString();
			UserPreferences.walkingStepLen = walkingText.getText().toString();
			UserPreferences.jogStepLen = jogText.getText().toString();
			UserPreferences.runningStepLen = runningText.getText().toString();
			UserPreferences.target = caloriesText.getText().toString();
			Intent weightIntent = new Intent(this, WheelWeightActivity.class);
			startActivity(weightIntent);
			break;
		case R.id.et_walking:// 步行步长
			UserPreferences.nickname = nameEdit.getText().toString();
			UserPreferences.sex = gender;
			UserPreferences.birthday = birthdayText.getText().toString();
			UserPreferences.height = heightText.getText().toString();
			UserPreferences.weight = weightText.getText().toString();
			UserPreferences.jogStepLen = jogText.getText().toString();
			UserPreferences.runningStepLen = runningText.getText().toString();
			UserPreferences.target = caloriesText.getText().toString();
			Intent setpWalkingIntent = new Intent(this,
					WheelWalkingActivity.class);
			startActivity(setpWalkingIntent);
			break;
		case R.id.et_jog: // 慢跑步长
			UserPreferences.nickname = nameEdit.getText().toString();
			UserPreferences.sex = gender;
			UserPreferences.birthday = birthdayText.getText().toString();
			UserPreferences.height = heightText.getText().toString();
			UserPreferences.weight = weightText.getText().toString();
			UserPreferences.walkingStepLen = walkingText.getText().toString();
			UserPreferences.runningStepLen = runningText.getText().toString();
			UserPreferences.target = caloriesText.getText().toString();
			Intent setpJogIntent = new Intent(this, WheelJogActivity.class);
			startActivity(setpJogIntent);
			break;
		case R.id.et_running: // 跑步步长
			UserPreferences.nickname = nameEdit.getText().toString();
			UserPreferences.sex = gender;
			UserPreferences.birthday = birthdayText.getText().toString();
			UserPreferences.height = heightText.getText().toString();
			UserPreferences.weight = weightText.getText().toString();
			UserPreferences.walkingStepLen = walkingText.getText().toString();
			UserPreferences.jogStepLen = jogText.getText().toString();
			UserPreferences.target = caloriesText.getText().toString();
			Intent setpRunningIntent = new Intent(this,
					WheelRunningActivity.class);
			startActivity(setpRunningIntent);
			break;
		}

	}

	/**
	 * Order matters: initViews must find the views before listeners are set on birthdayText,
	 * menuImage and userImage. birthdayText gets DatePickerOpenListener, while its row layout got
	 * DatePickerOpenWithSaveListener in initViews. The activity then registers itself with
	 * ReceiveDeviceDataService.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userinfo);
		initViews();

		birthdayText.setOnClickListener(new DatePickerOpenListener(this));
		menuImage.setOnClickListener(new UserInfoBackClickListener(this));
		userImage
				.setOnClickListener(new UserPhotoClickListener(this));
		ReceiveDeviceDataService.setApiClient(this);
	}

	@Override
	protected void onDestroy() {
		workerThread = null;
		super.onDestroy();
	}

	/**
	 * Also runs right after onCreate, so the first fill of the views comes from here.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		refreshViews();
	}
}
