package com.baidu.inf.iis.bcs;

import com.baidu.inf.iis.bcs.auth.BCSCredentials;
import com.baidu.inf.iis.bcs.model.ObjectMetadata;
import com.baidu.inf.iis.bcs.request.GetObjectRequest;
import com.baidu.inf.iis.bcs.request.PutObjectRequest;
import com.baidu.inf.iis.bcs.response.BaiduBCSResponse;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Stand-in for the Baidu cloud storage (BCS) client: the service is not reachable here, so the
 * objects are kept as files under FOLDER/bucket/key on this machine; the endpoint and the
 * credentials are not used.
 */
public class BaiduBCS {

	/** Where the stored objects are kept. */
	public static File FOLDER = new File(System.getProperty("java.io.tmpdir"), "bcs");

	private static int requests;

	public BaiduBCS(BCSCredentials credentials, String endpoint) {
	}

	/**
	 * The encoding is ignored here, where the BCS client applies it to the requests it sends.
	 */
	public void setDefaultEncoding(String encoding) {
	}

	public BaiduBCSResponse<ObjectMetadata> putObject(PutObjectRequest request) {
		File object = new File(FOLDER, request.getBucket() + request.getKey());
		object.getParentFile().mkdirs();
		copy(request.getFile(), object);
		return new BaiduBCSResponse<ObjectMetadata>(request.getMetadata(), ++requests);
	}

	public BaiduBCSResponse<ObjectMetadata> getObject(GetObjectRequest request, File destination) {
		copy(new File(FOLDER, request.getBucket() + request.getKey()), destination);
		return new BaiduBCSResponse<ObjectMetadata>(new ObjectMetadata(), ++requests);
	}

	private static void copy(File from, File to) {
		try {
			Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new IllegalStateException("bcs: " + e, e);
		}
	}
}
