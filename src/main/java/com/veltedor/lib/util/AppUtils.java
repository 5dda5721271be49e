/*
 * Static helpers for unit conversion, image loading, averaging red in camera frames, reading GPS
 * history from the local database, network checks and building image locations. loadScaledBitmap
 * downsamples an image file, then masks it with rounded corners through toRoundedBitmap.
 * getLocalImagePath and getRemoteImagePath append sampleId.png to the folder built by
 * getLocalFolderPath or getRemoteFolderUrl. isNetworkAvailable attaches WirelessSettingsListener
 * and CancelListener to its no-network dialog. The only shared state is the class lock taken by
 * the two synchronized frame methods.
 */
package com.veltedor.lib.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;

import com.xinruizhi.btlinker.R;
import com.veltedor.db.SportDatabaseHelper;
import com.veltedor.food.GpsRecord;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class AppUtils
{
	public static int getSdkVersion() {
		int sdkVersion;
		try {
			// Build.VERSION.SDK is a string, so a value that does not parse as an integer yields 0
			// instead of an exception.
			sdkVersion = Integer.valueOf(Build.VERSION.SDK);
		} catch (NumberFormatException e) {
			sdkVersion = 0;
		}
		return sdkVersion;
	}
    
	/**
	 * dp单位转换为px单位
	 */
	public static int dpToPxRounded(Context context, float dp)
    {
		float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds non-negative values to nearest: 3dp at density 1.5
        // gives 4.5 + 0.5 = 5, not 4.
        return (int)(dp * scale + .5f);
    }	
	
	/**
	 * 从byte[]图片数据中提取平均红色分量，取值（0-255）
	 * @param dataParam byte[]图片数据
	 * @param widthParam 图片的宽
	 * @param heightParam 图片的高
	 * @return 平均红色分量值[0, 255]
	 */
	public static synchronized int averageRed(byte[] dataParam, int widthParam, int heightParam)
    {
		if (dataParam == null)
			return 0;
		// The sum is divided by the pixel count, so a zero width or height throws
		// ArithmeticException. For a 2x2 frame with red values 10, 20, 30 and 40 the result is 100
		// / 4 = 25.
		return sumRedChannel(dataParam, widthParam, heightParam) / (widthParam*heightParam);
    }
	
	/**
	 * 尝试将图片转换为圆角图片
	 */
	public static Bitmap toRoundedBitmap(Bitmap bitmap) {
		if (bitmap == null)
			return null;
		Bitmap bitmapRounded = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmapRounded);
	 
	 
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		RectF rectF = new RectF(rect);
		// The radius is a fixed 90 pixels whatever the size, so a 180x180 bitmap comes out as a
		// circle while larger ones keep straight edges between the corners.
		float roundPx = 90;
	 
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
	 
	 
		paint.setColor(0xff424242);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
	 
		// Only the mask's full alpha matters. SRC_IN keeps source pixels only inside the drawn
		// rounded shape, leaving the corners transparent in the ARGB_8888 output.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return bitmapRounded;
	}
	
	/**
	 * decode原始图像，尽量缩小图片以减少内存开销
	 */
	private static Bitmap decodeScaledBitmap(File file)
	{
		Bitmap bitmapDecoded = null;
		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			// The first pass reads only the dimensions, without allocating pixels. That consumes
			// the stream, so the file is reopened for the real decode.
			o.inJustDecodeBounds = true;
			FileInputStream is = new FileInputStream(file);
			BitmapFactory.decodeStream(is, null, o);
			is.close();
	
			final int REQUIRED_SIZE = 300;
	
			int scale = 1;
			if (o.outHeight > REQUIRED_SIZE || o.outWidth > REQUIRED_SIZE) {
				// Picks the power of two nearest, on a log scale, to longest side / 300. A
				// 1200-pixel side gives log(0.25)/log(0.5) = 2, so scale 4 and about 300 px. A
				// 900-pixel side gives 1.58, rounded to 2, so scale 4 and about 225 px.
				scale = (int)Math.pow(2, (int) Math.round(Math.log(REQUIRED_SIZE / 
				   (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));
			}
	
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			is = new FileInputStream(file);
			bitmapDecoded = BitmapFactory.decodeStream(is, null, o2);
			is.close();
		} catch (Exception e) {
		}
		// Any exception is swallowed, so the result is null unless the second decode already
		// succeeded.
		return bitmapDecoded;
	}
	
	
	/**
	 * 从本地路径加载原始图像
	 * @param urlImageLocal
	 * @return 如果图像文件不存在或加载失败，则返回null
	 */
	public static Bitmap loadScaledBitmap(String urlImageLocal) {
		Bitmap bitmap = null;
		if (urlImageLocal != null) {
			File fileImageLocal = new File(urlImageLocal);			
			if (fileImageLocal.exists()) {							
				bitmap = decodeScaledBitmap(fileImageLocal);
				// toRoundedBitmap passes null through, so a failed decode still returns null.
				bitmap = toRoundedBitmap(bitmap);
			}
		}
		return bitmap;
	}
	
	/**
	 * 获取本地图像存储路径
	 */
	public static String getLocalImagePath(String relativePath, String sampleId) {
		String urlImageLocal = null;
		if (sampleId != null) {
			// Yields the folder path, which ends in a slash, followed by sampleId.png. A null
			// sampleId returns null.
			urlImageLocal = getLocalFolderPath(relativePath, sampleId) +  sampleId + ".png";
		}
		return urlImageLocal;
	}
	
	/**
	 * 加载gps数据
	 * @param context context为activity的实例
	 * @return 返回的gpsRecords是ArrayList类型，需强制转换
	 */
	public static ArrayList loadGpsRecords(Activity context) {
		String sql = "select * from gpslibrary";
		String sqlOrder = " ORDER BY gpsid DESC";
		String sqlLimit = " limit ";
		int nIndexFrom = 0;
		int nCount = 20;
	
	    ArrayList <GpsRecord>  gpsRecords = new ArrayList<GpsRecord>();
	
	    // The database is opened on every call and closed before returning.
	    SportDatabaseHelper helper = new SportDatabaseHelper(context, "xrz-btlinker-library");
	    SQLiteDatabase db = helper.getReadableDatabase();
	
	    // Builds "ORDER BY gpsid DESC limit 0 , 20", which selects the 20 newest rows or fewer. An
	    // empty table gives an empty list.
	    sql += sqlOrder + sqlLimit + nIndexFrom + " , " + nCount;
	    Cursor c = db.rawQuery(sql, null);
	    c.moveToFirst();
	
	    String startTime, endTime, startLocation, endLocation, type;
	
	    while (!c.isAfterLast()) {
			// Columns 1 to 5 are read by position as start time, end time, start location, end
			// location and type. The GpsRecord constructor takes each location before its time.
			startTime = c.getString(1);
			endTime = c.getString(2);
			startLocation = c.getString(3);
			endLocation = c.getString(4);
			type = c.getString(5);
			gpsRecords.add(new GpsRecord(startLocation, startTime, endLocation, endTime, type));
			c.moveToNext();
	    }
	
	    db.close();
	    return gpsRecords;
	}
	
	/**
	 * 获取网络连接状态，每次都从网络取最新状态；无网络时弹出设置网络的对话框
	 * @param context
	 * @return true if app can access the internet
	 */
	public static boolean isNetworkAvailable(Context context) {
		boolean isGPRSconnected = false;
		boolean isWifiConnected = false;
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A phone without a mobile radio (Wi-Fi only) has no mobile network info.
        NetworkInfo mobileInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo.State gprsState = mobileInfo != null ? mobileInfo.getState() : null;
        // CONNECTING counts as available, so a link that is still being set up returns true.
        if (gprsState == NetworkInfo.State.CONNECTED || gprsState == NetworkInfo.State.CONNECTING) {
        	isGPRSconnected = true;
        }
        	
        NetworkInfo.State WifiState = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        if (WifiState == NetworkInfo.State.CONNECTED || WifiState == NetworkInfo.State.CONNECTING) {
        	isWifiConnected = true;
        }
        // With neither link up, the dialog is shown as a side effect before returning false. OK
        // opens the system wireless settings and Cancel cancels the dialog.
        if (!(isGPRSconnected || isWifiConnected)) {
        	AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setTitle(context.getResources().getString(R.string.no_available_network));
            builder.setMessage(context.getResources().getString(R.string.The_network_is_not_available_Set_the_network));
            builder.setPositiveButton(R.string.ok, new WirelessSettingsListener(context));
            builder.setNegativeButton(R.string.button_cancel, new CancelListener());
            builder.create();
            builder.show();
        }
	
       return (isGPRSconnected || isWifiConnected);
	}	
	
	/**
	 * 将YUV预览图片转换为RGB后累加每个像素的红色分量
	 * @param dataParam 预览图片
	 * @param widthParam 图片宽
	 * @param heightParam 图片高
	 * @return 红色分量之和
	 */
	private static synchronized int sumRedChannel(byte[] dataParam, int widthParam, int heightParam) {
		if (dataParam == null)
			return 0;
		// Expects a luma plane of width*height bytes followed by an interleaved chroma plane at
		// half vertical resolution, V before U. The array therefore needs at least
		// width*height*3/2 bytes.
		final int frameSize = widthParam * heightParam;
	
		int sum = 0;
		for (int j = 0; j < heightParam; j++) {
		   int yp = j * widthParam;
		   // Rows j and j+1 share one chroma row, since j >> 1 maps both to the same offset.
		   int uvp = frameSize + (j >> 1) * widthParam;
		   int u = 0, v = 0;
		   for (int i = 0; i < widthParam; i++, yp++) {
		      int y = (0xff & dataParam[yp]) - 16;
		      if (y < 0) y = 0;
		      // Each V,U pair is read on an even column and reused for the odd column after it.
		      if ((i & 1) == 0) {
		         v = (0xff & dataParam[uvp++]) - 128;
		         u = (0xff & dataParam[uvp++]) - 128;
		      }
		      int y1192 = 1192 * y;
		      int r = (y1192 + 1634 * v);
		      int g = (y1192 - 833 * v - 400 * u);
		      int b = (y1192 + 2066 * u);
		      // Results are clamped to the 18-bit range 0 to 262143 before packing.
		      if (r < 0) r = 0; else if (r > 262143) r = 262143;
		      if (g < 0) g = 0; else if (g > 262143) g = 262143;
		      if (b < 0) b = 0; else if (b > 262143) b = 262143;
		      int pixel = 0xff000000 | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);
		      // The red byte equals r >> 10, from 0 to 255. A pixel with Y 16 and V 128 gives y =
		      // 0, v = 0 and so r = 0. A 640x480 frame sums to at most 255 * 307200 = 78,336,000,
		      // within int range.
		      sum += (pixel >> 16) & 0xff;
		   }
		}
		return sum;
	}	
	/**
	 * 获取昨天日期,返回yyyy-MM-dd格式字符串，精确到天
	 */
	public static String getYesterdayDate() {
	    String  format="yyyy-MM-dd";
	    SimpleDateFormat sf = new SimpleDateFormat(format);
	    Date dt = new Date();
	    Calendar cal = Calendar.getInstance();
	    cal.setTime(dt);
	    // Calendar is lenient by default, so on the 1st, day 0 rolls back to the last day of the
	    // previous month. Uses the default time zone and locale.
	    cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) - 1);
	    return sf.format(cal.getTime());	
	
	} 

	/**
	 * 获取当前app的版本
	 */
	public static String getAppVersionName(Context context) {
		// Returned when the package lookup fails.
		String versionName = "0.0.0";
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(),0);
			versionName = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
	
	
	/**
	 * 获取远程图像路径
	 */
	public static String getRemoteImagePath(String appIdRemote, String sampleId) {
		String urlImageRemote = null;
		if (sampleId != null) {
			urlImageRemote = getRemoteFolderUrl(appIdRemote, sampleId) + sampleId + ".png";
		}
		return urlImageRemote;
	}

	/**
	 * 判断key是否合法
	 */
	public static boolean isValidKey(String key) {
		// Requires a non-empty key with no '#'. A null key throws NullPointerException.
		return (key.length()!=0 && !key.contains("#"));
	}

	/**
	 * 获取ip地址
	 */
	public static String getWifiIpAddress(Context context) {
		String ip = "0.0.0.0";
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);    
		// 判断wifi是否开启    
		if (!wifiManager.isWifiEnabled()) {    
			return ip;    
		}
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();    
		int ipAddress = wifiInfo.getIpAddress();    
		// The int holds the first octet in its low byte, so 0x0100A8C0 becomes 192.168.0.1. The
		// top byte uses >>> so it is never negative.
		ip = (ipAddress & 0xFF)+ "." +
				((ipAddress >> 8) & 0xFF) + "." +
				((ipAddress >> 16) & 0xFF) + "." +
				(ipAddress >>> 24);
		return ip;
	}

	public static String getLocalFolderPath(String relativePath, String sampleId) {
		String dirPath = null;
		if (relativePath != null && sampleId != null) {
			// Without mounted storage the path stays its folder's: no image is found there, and
			// saving one fails as the callers expect.
			File dirStorage = Environment.getExternalStorageDirectory();
			// The trailing slash lets callers append a file name directly:
			// storage/btlinker/relativePath/sampleId/.
			dirPath = dirStorage.toString() + "/btlinker/" + relativePath +  "/" + sampleId +  "/";
		}
		return dirPath;
	}

	public static String getRemoteFolderUrl(String appIdRemote, String sampleId) {
		String urlFolder = null;
		if (appIdRemote != null && sampleId != null) {
			// Uses the same appId/sampleId/ layout as the local folder, under a fixed remote base.
			// Returns null when either part is null.
			urlFolder = "http://bcs.duapp.com/btlinker/" + appIdRemote +  "/" + sampleId +  "/";
		}
		return urlFolder;
	}
}
