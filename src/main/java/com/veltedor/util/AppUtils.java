/*
 * Static helpers used across the app: bitmap cropping, down-sampled decoding and PNG saving under
 * the external storage root, preference access, a network check, stream reading, a locale check
 * and a version comparison. The only shared state is the loggedIn cache and two preference files.
 * "thermometer_shared" holds string settings and "BTLinkerUserInfo" holds the login flag. The
 * methods do not depend on one another and can be called in any order.
 */
package com.veltedor.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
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
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AppUtils
{

	/**
	 * Cached login flag. Only isLoggedIn refreshes it from the preferences; saveLoginState writes
	 * the preference without touching this field.
	 */
	public static boolean loggedIn = false;

	/**
	 * Returns a bitmap of the source's full size in which only the centered square, clipped to a
	 * circle, is opaque; everything else is transparent. Null input gives null.
	 */
	public static Bitmap toCircleBitmap(Bitmap bitmap)
	{
		if (bitmap == null)
		{
			return null;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		float radius = h / 2;
		int left;
		int top;
		int right;
		int bottom;
		// Centered square region of the source that gets clipped to a circle
		if (w > h)
		{
			// Example: 400x200 gives left 100, right 300, top 0, bottom 200 and radius 100.
			left = (w - h) / 2;
			top = 0;
			right = left + h;
			bottom = h;
		} else if (h > w)
		{
			top = (h - w) / 2;
			bottom = top + w;
			radius = w / 2;
			left = 0;
			right = w;
		} else
		{
			bottom = h;
			right = w;
			top = 0;
			left = 0;
		}
		Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		Paint paint = new Paint();
		Rect rect = new Rect(left, top, right, bottom);
		RectF rectF = new RectF(rect);

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		// A rounded rectangle whose corner radius is half its side is a circle, and its opaque
		// pixels form the mask; the grey color only supplies alpha.
		canvas.drawRoundRect(rectF, radius, radius, paint);

		// SRC_IN keeps the source bitmap only where the destination already has alpha, that is,
		// inside the circle.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}

	/**
	 * Decodes a file so its longer side is roughly 300 pixels or less. Returns null if the file
	 * cannot be opened or decoded, because every exception is swallowed.
	 */
	public static Bitmap decodeSampledBitmap(File file)
	{
		Bitmap bitmap = null;
		try
		{
			final int MAX_WIDTH = 300;
			final int MAX_HEIGHT = 300;
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;

			FileInputStream fis = new FileInputStream(file);
			BitmapFactory.decodeStream(fis, null, options);
			fis.close();
			int inSampleSize = 1;

			if (options.outHeight > MAX_HEIGHT || options.outWidth > MAX_WIDTH)
			{
				// Rounds the needed shrink factor to the nearest power of two. Example: a
				// 1200-pixel long side gives 300/1200 = 0.25, whose log base 0.5 is 2, so the
				// sample size is 4. A 500-pixel side gives 0.737, which rounds to 1, so the sample
				// size is 2.
				inSampleSize = (int) Math.pow(
						2,
						(int) Math.round(Math.log(MAX_WIDTH
								/ (double) Math.max(options.outHeight, options.outWidth))
								/ Math.log(0.5)));
			}

			options.inSampleSize = inSampleSize;
			options.inJustDecodeBounds = false;
			// The file is reopened because the bounds pass has already consumed the first stream.
			fis = new FileInputStream(file);
			bitmap = BitmapFactory.decodeStream(fis, null, options);
			fis.close();
		} catch (Exception e)
		{
		}
		return bitmap;
	}

	public static Bitmap decodeByteArray(byte[] data, BitmapFactory.Options options)
	{
		Bitmap bitmap = null;

		if (data != null)
		{
			if (options != null)
			{
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
			} else
			{
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			}
		}

		return bitmap;
	}

	/**
	 * Returns the external storage root, which every btlinker path is built under. Without mounted
	 * storage it is still that folder's path: writing there fails as the callers expect.
	 */
	public static String getSdCardPath()
	{

		File sdDir = Environment.getExternalStorageDirectory();
		return sdDir.toString();
	}

	/**
	 * True only when a context is given and there is an active network that reports itself
	 * available.
	 */
	public static boolean isNetworkAvailable(Context context)
	{
		if (context != null)
		{
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null)
			{
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * Replaces any existing file at picName with a PNG of bm and returns picName unchanged. A null
	 * bitmap leaves an empty file. PNG is lossless, so the quality value has no effect.
	 */
	public static String saveBitmap(Bitmap bm, String picName) throws IOException
	{
		File f = new File(picName);

		if (f.getParentFile().exists() == false && f != null)
		{
			f.mkdirs();

		}
		if (f.exists())
		{
			f.delete();
		}

		f.createNewFile();
		FileOutputStream fos = null;

		try
		{
			fos = new FileOutputStream(f);
		} catch (FileNotFoundException e)
		{
		}

		if (null != bm)
		{
			bm.compress(Bitmap.CompressFormat.PNG, 100, fos);

		}
		try
		{
			fos.flush();
		} catch (IOException e)
		{
		}
		try
		{
			fos.close();
		} catch (IOException e)
		{
		}

		return picName;
	}

	public static String saveBitmapToDir(Bitmap bm, String picName, String picType)
			throws IOException
	{
		// The arguments go in as picType, picName, so the path is root + "/btlinker/" + picName +
		// picType. For example, picName "avatar" and picType ".png" give root/btlinker/avatar.png.
		String filePath = buildBtlinkerPath(picName, picType);
		System.out.println("filePath=" + filePath);
		File f = new File(filePath);
		if (!f.getParentFile().exists())
		{
			f.getParentFile().mkdirs();

		}
		f.createNewFile();
		FileOutputStream fos = null;

		try
		{
			fos = new FileOutputStream(f);
		} catch (FileNotFoundException e)
		{
		}

		bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
		try
		{
			fos.flush();
		} catch (IOException e)
		{
		}
		try
		{
			fos.close();
		} catch (IOException e)
		{
		}
		return filePath;
	}

	/**
	 * Reads from the same "thermometer_shared" file that putPrefString writes; a missing key gives
	 * null.
	 */
	public static String getPrefString(String key, Context context)
	{
		final SharedPreferences prefs = context.getSharedPreferences("thermometer_shared",
				Context.MODE_PRIVATE);
		return prefs.getString(key, null);
	}

	public static String buildBtlinkerPath(String picType, String picName)
	{
		System.out.println(AppUtils.getSdCardPath() + "/btlinker/" + picType + picName
				+ "----------");
		return AppUtils.getSdCardPath() + "/btlinker/" + picType + picName;

	}

	public static void saveLoginState(Context context, boolean state)
	{
		SharedPreferences userinfo = context.getSharedPreferences("BTLinkerUserInfo",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor userInfoEditor = userinfo.edit();
		userInfoEditor.putBoolean("loginState", state);
		userInfoEditor.commit();
	}

	public static void putPrefString(String key, String value, Context context)
	{
		SharedPreferences prefs = context.getSharedPreferences("thermometer_shared",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * Reads the stored login flag, false when never saved, and caches it in loggedIn.
	 */
	public static boolean isLoggedIn(Context context)
	{
		SharedPreferences userinfo = context.getSharedPreferences("BTLinkerUserInfo",
				Context.MODE_PRIVATE);
		loggedIn = userinfo.getBoolean("loginState", false);

		return loggedIn;

	}

	/**
	 * Reads the stream to its end in 1024-byte chunks and returns every byte read, closing the
	 * caller's stream as well. An empty stream gives an empty array.
	 */
	public static byte[] readStream(InputStream inStream) throws IOException
	{

		byte[] buffer = new byte[1024];

		int len = -1;

		ByteArrayOutputStream outStream = new ByteArrayOutputStream();

		while ((len = inStream.read(buffer)) != -1)
		{

			outStream.write(buffer, 0, len);

		}

		byte[] data = outStream.toByteArray();

		outStream.close();

		inStream.close();

		return data;

	}
	@SuppressLint("DefaultLocale")
	public static boolean isChineseLocale(Context context)
	{
		String country = context.getResources().getConfiguration().locale.getCountry();
		country = country.toUpperCase();
		if (country.contains("CN"))
		{
			return true;
		} else
		{
			return false;
		}
	}
	/** Returns true when oldVersion is older than newVersion (major.minor.patch). */
	public static boolean isVersionOlder(String newVersion, String oldVersion)
	{
		// Starts as true and is cleared at the first part where the new version is lower, or when
		// all three parts are equal. Example: "1.10.0" against "1.9.0" gives true because parts
		// compare as numbers, while "1.2.3" against "1.2.3" gives false.
		boolean isOlder = true;

		String[] newBuiltVer = newVersion.trim().split("\\.");
		String[] oldBuiltVer = oldVersion.trim().split("\\.");
		if (Integer.parseInt(newBuiltVer[0]) < Integer.parseInt(oldBuiltVer[0]))
		{
			isOlder = false;
		} else if (Integer.parseInt(newBuiltVer[0]) == Integer.parseInt(oldBuiltVer[0]))
		{
			if (Integer.parseInt(newBuiltVer[1]) < Integer.parseInt(oldBuiltVer[1]))
			{
				isOlder = false;
			} else if (Integer.parseInt(newBuiltVer[1]) == Integer.parseInt(oldBuiltVer[1]))
			{
				if (Integer.parseInt(newBuiltVer[2]) <= Integer.parseInt(oldBuiltVer[2]))
				{
					isOlder = false;
				}
			}
		}
		return isOlder;
	}

}
