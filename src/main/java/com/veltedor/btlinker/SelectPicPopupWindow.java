/*
 * Shows a full-width dialog that offers camera, gallery or cancel, and turns the camera's result
 * into a saved avatar for UserInfoActivity. Taking a photo starts the camera with request 100.
 * onActivityResult then saves the returned bitmap as a centred square JPEG, at the path AppUtils
 * derives from the stored registration date and login name. It returns that path under
 * "JpgFileName" with result code 100. Picking a photo hands over to UserGetImgIcon, and cancel or
 * any activity result closes this screen.
 */
package com.veltedor.btlinker;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.xinruizhi.btlinker.R;
import com.veltedor.lib.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;

public class SelectPicPopupWindow extends BaseActivity implements View.OnClickListener {

	private Button takePhotoBtn, pickPhotoBtn, cancelBtn;
	private LinearLayout popLayout;

	private String JpgFileName;

	// Crops the bitmap to a centred square
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		// Keeps the shorter side and trims the same amount from both ends of the longer one. A
		// 400x300 bitmap gets x offset (400-300)/2 = 50 and a 300x300 result, while a square
		// bitmap is returned unchanged.
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		if (height > width) {
			bitmap = Bitmap.createBitmap(bitmap, 0, (height - width) / 2, width,
					width);
		} else if (height < width) {
			bitmap = Bitmap.createBitmap(bitmap, (width - height) / 2, 0,
					height, height);
		}
		return bitmap;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 100){
			if (resultCode == RESULT_OK) {
				if (data != null) {
					// Without a "data" extra nothing is written, and JpgFileName keeps its earlier
					// value, which is null on first use.
					if (data.hasExtra("data")) {
						Bitmap bm = data.getParcelableExtra("data");
						String local_userImagePath = AppUtils.getLocalImagePath(UserPreferences.registDate, UserPreferences.loginName);
						File dir = new File(local_userImagePath).getParentFile();
						// The parent directory is created first because FileOutputStream cannot
						// open a file in a directory that does not exist.
						if (!dir.exists()) {
							dir.mkdirs();
						}
						JpgFileName = local_userImagePath;
						try {
							FileOutputStream fOut = new FileOutputStream(
									JpgFileName);
							bm.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
							fOut.flush();
							fOut.close();

							// The second stream opens the same path again, so the square crop
							// replaces the full image written just above.
							bm = toRoundBitmap(bm);
							FileOutputStream out = new FileOutputStream(
									JpgFileName);
							bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
							out.flush();
							out.close();

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				// Sent whenever the camera reports RESULT_OK, even when no file was written.
				Intent intent = new Intent(this, UserInfoActivity.class);
				intent.putExtra("JpgFileName", JpgFileName);
				setResult(100, intent);
			}
		}else if(requestCode == 101){
			Intent intent = new Intent(this, UserInfoActivity.class);
			setResult(101, intent);
		}
		// Reached for every request and result code, including a cancelled camera, so the window
		// never stays open after a result.
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_pick_photo:
			// This screen closes at once rather than waiting for UserGetImgIcon to return.
			Intent intent = new Intent(this, UserGetImgIcon.class);
			startActivity(intent);
			finish();
			break;
		case R.id.btn_take_photo:
			intent = new Intent("android.media.action.IMAGE_CAPTURE");
			startActivityForResult(intent, 100);
			break;
		case R.id.btn_cancel:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(
				R.layout.select_pic_dialog, null);
		Dialog mCameraDialog = new Dialog(this, R.style.SelectPicDialog);
		mCameraDialog.setContentView(view);
		mCameraDialog.show();
		mCameraDialog.setCanceledOnTouchOutside(true);
		Display d = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = mCameraDialog.getWindow().getAttributes();
		// Widens the dialog to the display width so it spans the whole screen.
		p.width = d.getWidth();
		mCameraDialog.getWindow().setAttributes(p);

		takePhotoBtn = (Button) view.findViewById(R.id.btn_take_photo);
		pickPhotoBtn = (Button) view.findViewById(R.id.btn_pick_photo);
		cancelBtn = (Button) view.findViewById(R.id.btn_cancel);
		popLayout = (LinearLayout) view.findViewById(R.id.pop_layout);
		popLayout.setOnClickListener(new PopupNoOpClickListener(this));

		cancelBtn.setOnClickListener(this);
		pickPhotoBtn.setOnClickListener(this);
		takePhotoBtn.setOnClickListener(this);
	}

	/*
	 * 点击窗口外关闭窗口
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch that reaches the activity rather than the dialog closes it, and returning true
		// consumes the event.
		finish();
		return true;
	}

}
