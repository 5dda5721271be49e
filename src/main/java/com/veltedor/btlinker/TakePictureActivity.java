/*
 * Runs a full-screen camera screen that fires the shutter through startCapture and shows the first
 * picture of the btlinker folder as a thumbnail. collectJpgFiles gathers photo files and
 * getSortedPictureFiles orders them. The first one becomes savedFile, which openPicture hands to
 * an external viewer. Captured images can pass through decodeSampledBitmap, then compressBitmap,
 * then rotateBitmap, which leaves its result in rotatedBitmap. onCreate registers a receiver for
 * the "TakePicture" action and sets VoiceAssistant.isPictureActive, and onBackPressed undoes both
 * before the screen closes.
 */
package com.veltedor.btlinker;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.xinruizhi.btlinker.R;
import com.veltedor.util.AppUtils;
import com.veltedor.voice.VoiceAssistant;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TakePictureActivity  extends BaseActivity{

	private SurfaceView surfaceView;
	Camera camera;
	SurfaceHolder surfaceHolder;
	ImageView previewImage;
	SoundPool soundPool;
	private TextView backButton;
	
	/**
	 * Set true when startCapture launches a shutter thread; while it stays true, further
	 * startCapture calls start nothing.
	 */
	boolean capturing;

	Bitmap lastBitmap = null;

	int cameraCount = 0;
	Camera.CameraInfo cameraInfo;
	/**
	 * compressBitmap compares this with Camera.CameraInfo.CAMERA_FACING_BACK to pick the rotation;
	 * 0 is that back-facing value in the Camera API.
	 */
	int cameraFacing = 0;
	private TextView switchCameraButton;

	/**
	 * The picture openPicture shows; loadLatestPicture sets it to the first sorted file.
	 */
	File savedFile;
	/**
	 * Holds the latest result of rotateBitmap and is replaced on each rotation that is not
	 * skipped.
	 */
	private Bitmap rotatedBitmap = null;

	/*
	 * 所有处理图片用的Handler
	 */
	Handler handler = new TakePictureHandler(this);

	/*
	 * 接收语音助手的指令
	 */
	private BroadcastReceiver receiver = new TakePictureReceiver(this);

	/*
	 * 文件夹图片排序
	 */
	public List getSortedPictureFiles(String path) {
		List ret = new ArrayList();
		// The list is filled in place by collectJpgFiles and sorted with FileDateComparator only
		// when non-empty, so a missing or empty folder yields an empty list.
		ret = collectJpgFiles(path, ret);
		Log.i("dev", "getFileSort list.size()= " + ret.size());

		if (ret != null && ret.size() > 0) {
			Collections.sort(ret, new FileDateComparator(this));
		}

		return ret;
	}

	public List collectJpgFiles(String dir, List files) {
		// Scans one level only, skipping subfolders. A path that is not a directory, or a null
		// listFiles result, leaves files unchanged. The match is a substring test on the absolute
		// path, so "a.jpg.bak" is kept and "A.JPG" is not.
		File folder = new File(dir);
		// 如果是文件夹
		if (folder.isDirectory()) {
			File[] entries = folder.listFiles();
			if (entries == null || entries.length <= 0) {
				return files;
			}
			for (File item : entries) {
				// 如果是文件
				if (item.isDirectory() == false) {
					// 如果是指定后辍
					if (item.getAbsolutePath().contains(".jpg")) {
						files.add(item);
					}
				}
			}
		}
		return files;
	}

	public Bitmap rotateBitmap(Bitmap origin, int alpha) {
		// A null bitmap or a zero angle returns the input as is, and nothing is recycled.
		if (origin == null || alpha == 0) {
			return origin;
		}
		Matrix matrix = new Matrix();
		// Rotates about the centre; createBitmap sizes the output to the rotated bounds, so 90 or
		// 270 degrees swap width and height.
		matrix.setRotate(alpha, origin.getWidth() / 2, origin.getHeight() / 2);
		rotatedBitmap = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(),
				origin.getHeight(), matrix, true);
		// 回收原始图片
		if (origin != null) {
			// The input is recycled, so callers must not draw or reuse origin after this returns;
			// only the returned bitmap stays usable.
			origin.recycle();
			origin = null;
		}
		return rotatedBitmap;
	}

	void loadLatestPicture() {
		// 启动后显示最新的图片
		List pictures = getSortedPictureFiles(Environment
				.getExternalStorageDirectory() + "/btlinker/");
		if (null != pictures && pictures.size() > 0) {
			// The first entry after sorting becomes the file openPicture opens and is decoded by
			// AppUtils for the thumbnail; with no pictures, previewImage and savedFile stay as
			// they were.
			savedFile = (File) pictures.get(0);
			Bitmap bitmap = AppUtils.decodeSampledBitmap((File) pictures.get(0));
			previewImage.setImageBitmap(bitmap);
		}
	}

	/*
     * 处理部分
     */
	Bitmap decodeSampledBitmap(String imagePath) {
		// The first pass with inJustDecodeBounds reads only outWidth and outHeight; the second
		// decode below uses the sample size derived from them.
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inJustDecodeBounds = true;
		Bitmap bmp = BitmapFactory.decodeFile(imagePath, op);
		op.inJustDecodeBounds = false;
		int wRatio = 1;
		int hRatio = 1;
		int desWidth = 720;
		int desHeight = 1280;

		int ratio = 0;
		// The divide truncates: a 2000x1000 landscape gives 2000/720 = 2.78, so inSampleSize 2; a
		// 1080x1920 portrait gives 1920/1280 = 1.5, so 1. A square image, or one within 720x1280,
		// matches neither branch and leaves ratio 0, which becomes 1 below.
		if (op.outWidth > op.outHeight && op.outWidth > desWidth) {
			wRatio = (int) (op.outWidth / (float) desWidth);
			ratio = wRatio;
		} else if (op.outWidth < op.outHeight && op.outHeight > desHeight) {
			hRatio = (int) (op.outHeight / (float) desHeight);
			ratio = hRatio;
		}
		if (ratio <= 0) {
			ratio = 1;
		}
		op.inSampleSize = ratio;
		bmp = BitmapFactory.decodeFile(imagePath, op);
		return compressBitmap(bmp);
	}

	private Bitmap compressBitmap(Bitmap bitmap) {
		// Recompresses as JPEG until the integer kilobyte count is at most 100, that is, until the
		// buffer is under 103424 bytes.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int options = 100;
		// Each pass clears and rewrites the buffer. The first retry uses quality 100 again, then
		// 90, 80 and so on, because options drops only after each compress.
		while (baos.toByteArray().length / 1024 > 100) {
			baos.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
			options -= 10;
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		Bitmap bitmapAfterCompress = BitmapFactory.decodeStream(isBm, null,
				null);
		// The compressed bytes are decoded again and rotated 270 degrees for the back camera and
		// 90 for any other facing; rotateBitmap recycles the intermediate bitmap.
		if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
			return rotateBitmap(bitmapAfterCompress, 270);
		} else {
			return rotateBitmap(bitmapAfterCompress, 90);
		}

	}

	/*
	 * 打开图片查看
	 */
	final void openPicture() {
		// Does nothing when no picture has been found or the file has since been deleted.
		if (savedFile != null && savedFile.exists()) {
			Intent photoIntent = new Intent(Intent.ACTION_VIEW);
			photoIntent
					.setDataAndType(Uri.fromFile(savedFile), "image/*");
			startActivity(photoIntent);
		}
	}

	/*
	 * 方法部分
	 */
	 void startCapture() {
		// capturing stays true after this, so repeat calls return at once until something clears
		// it.
		if (!capturing) {
			capturing = true;
			Thread thread = new Thread(new ShutterRunnable(this));
			thread.start();
			// Message 0 reaches TakePictureHandler 3000 ms after the thread starts, whether or not
			// the thread has finished by then.
			handler.sendEmptyMessageDelayed(0, 3000);
		}
	}
	
	@Override
	public void onBackPressed() {
		System.out.println("按下返回键。。。。。");
		// Undoes the receiver registration and the picture flag set in onCreate before the
		// activity finishes.
		unregisterReceiver(receiver);
		VoiceAssistant.isPictureActive = false;
		// The locale decides which preference key is reloaded into UserPreferences; a label never
		// saved is Off, as UserPreferences.loadUserInfo gives it.
		SharedPreferences keyPrefs = getSharedPreferences("thermometer_shared", MODE_PRIVATE);
		if (AppUtils.isChineseLocale(getApplicationContext())) {
			UserPreferences.keySettingDate = keyPrefs.getString("sKeySettingDate", getString(R.string.Off));
		} else {
			UserPreferences.keySettingDateEn = keyPrefs.getString("sKeySettingDate_en", getString(R.string.Off));
		}
		super.onBackPressed();
	}
	
	/*
	 * 重写部分
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);  
        
		setContentView(R.layout.camera);
		

		surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
		surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// Fixes the surface buffer at 176x144 whatever the view's laid-out size;
		// PreviewSurfaceCallback gets this holder's lifecycle events.
		surfaceView.getHolder().setFixedSize(176, 144);
		surfaceView.getHolder().setKeepScreenOn(true);
		surfaceView.getHolder().addCallback(new PreviewSurfaceCallback(this));
		
		surfaceHolder = surfaceView.getHolder();

		previewImage = (ImageView) findViewById(R.id.tackpic_iv);

		// Plays one stream at a time; the shutter sound is loaded here so it can be ready before
		// the first capture.
		soundPool = new SoundPool(1, 1, 3);
		soundPool.load(this, R.raw.camera, 1);

		backButton = (TextView) findViewById(R.id.camera_back);
		backButton.setOnClickListener(new TakePictureBackListener(this));

		cameraInfo = new Camera.CameraInfo();
		cameraCount = Camera.getNumberOfCameras();
		switchCameraButton = (TextView) findViewById(R.id.switch_camera);
		switchCameraButton.setOnClickListener(new CameraSwitchListener(this));

		// Must come after previewImage is bound, since it writes the thumbnail into it.
		loadLatestPicture();
		//拍完照后查看照片.
		previewImage.setOnClickListener(new TakePictureClickListener(this));
		
		// 接收语音助手的指令
		IntentFilter filter = new IntentFilter();
		filter.addAction("TakePicture");
		// Any sender of the "TakePicture" action reaches TakePictureReceiver from here on.
		registerReceiver(receiver, filter);
		// Opened from the main screen too: the band's key then fires the shutter here.
		VoiceAssistant.isPictureActive = true;

	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}




}
