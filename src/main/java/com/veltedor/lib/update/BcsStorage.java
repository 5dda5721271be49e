/*
 * Moves files to and from a cloud storage bucket through the BaiduBCS client. Every call builds a
 * new client from the static credentials and endpoint and addresses objects under /type/mac/.
 * tryUpload and download key the object by the local file's name, but upload always uses mac.png.
 * A file stored by upload is therefore found by download only when the local file is also named
 * mac.png. tryUpload and download report failure as false, while upload lets exceptions reach the
 * caller.
 */
package com.veltedor.lib.update;

import android.util.Log;

import com.baidu.inf.iis.bcs.BaiduBCS;
import com.baidu.inf.iis.bcs.auth.BCSCredentials;
import com.baidu.inf.iis.bcs.model.ObjectMetadata;
import com.baidu.inf.iis.bcs.request.GetObjectRequest;
import com.baidu.inf.iis.bcs.request.PutObjectRequest;
import com.baidu.inf.iis.bcs.response.BaiduBCSResponse;
import com.veltedor.lib.util.CipherUtils;

import java.io.File;
import java.io.IOException;

public class BcsStorage {
	private static String endpoint = "bcs.duapp.com";
	/**
	 * Both credentials are computed once, when the class loads.
	 */
	private static String accessKey = CipherUtils.rotateLetters(
			"dc6eaZDl4f089Vz0xHPPPvT1", -3, -1);
	private static String secretKey = CipherUtils.rotateLetters(
			"1n1yuKSO4lwe6nJCprzaq5l7s0dY8X7I", -3, -1);
	private static String bucket = "btlinker";

	private static String objectDirectory(String type, String mac) {
		// For example, type "img" and mac "001122" give "/img/001122/".
		return "/" + type + "/" + mac + "/";
	}

	private static String objectPath(String type, String mac, String name) {
		Log.d("DevLog", type + "/" + mac + "/");
		return objectDirectory(type, mac) + name;
	}

	private static String pngObjectKey(String type, String mac) {
		Log.d("DevLog", type + "/" + mac + "/");
		// For example, type "img" and mac "001122" give "/img/001122/001122.png".
		return objectDirectory(type, mac) + mac + ".png";
	}

	public static boolean tryUpload(String type, String mac, File file) {
		BCSCredentials credentials = new BCSCredentials(accessKey, secretKey);
		BaiduBCS baiduBCS = new BaiduBCS(credentials, endpoint);
		baiduBCS.setDefaultEncoding("UTF-8");
		String filePath = file.getAbsolutePath();
		// The object name is the text after the last '/' of the absolute path, so "/data/x/b.png"
		// gives "b.png".
		String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
		PutObjectRequest request = new PutObjectRequest(bucket, objectPath(
				type, mac, fileName), file);

		request.setMetadata(new ObjectMetadata());
		boolean ok = true;
		try {
			// Calling getResult runs the request, and any exception becomes false with only a log
			// line.
			baiduBCS.putObject(request).getResult();
		} catch (Exception e) {
			Log.e("DevLog", "put object error");
			ok = false;
		}
		return ok;
	}

	public static void upload(String type, String mac, File file) {
		BCSCredentials credentials = new BCSCredentials(accessKey, secretKey);
		BaiduBCS baiduBCS = new BaiduBCS(credentials, endpoint);
		baiduBCS.setDefaultEncoding("UTF-8");
		String filePath = file.getAbsolutePath();
		Log.i("DevLog", filePath + filePath.lastIndexOf("/"));
		Log.i("DevLog", "index" + filePath.lastIndexOf("/"));
		// The key ignores the file's own name and always ends in mac.png.
		PutObjectRequest request = new PutObjectRequest(bucket,
				pngObjectKey(type, mac), file);

		request.setMetadata(new ObjectMetadata());

		// Nothing is caught here, so client errors propagate to the caller.
		BaiduBCSResponse<ObjectMetadata> response = baiduBCS.putObject(request);

		ObjectMetadata objectMetadata = response.getResult();
		System.out.println("x-bs-request-id: " + response.getRequestId());
		System.out.println(objectMetadata);
	}

	public static boolean download(String type, String mac, File file) {
		BCSCredentials credentials = new BCSCredentials(accessKey, secretKey);
		BaiduBCS baiduBCS = new BaiduBCS(credentials, endpoint);
		baiduBCS.setDefaultEncoding("UTF-8");
		if (!file.getParentFile().exists()) {
			file.mkdirs();
		}

		// Any existing file is deleted and recreated empty so the object is written into a fresh
		// file. A createNewFile failure is only printed, and the request still goes out.
		if (file.exists()) {
			file.delete();
		}

		try {
			file.createNewFile();
		} catch (IOException e2) {
			e2.printStackTrace();
		}
		String filePath = file.getAbsolutePath();
		String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
		GetObjectRequest getObjectRequest = new GetObjectRequest(bucket,
				objectPath(type, mac, fileName));
		try {
			// getObject writes the object's content into file. Any exception is swallowed and
			// false is returned, which can leave the empty file created above in place.
			BaiduBCSResponse<ObjectMetadata> bcsResponse = baiduBCS.getObject(
					getObjectRequest, file);

			System.out.println(bcsResponse.getRequestId());

			return true;
		} catch (Exception e) {
		}
		return false;
	}
}
