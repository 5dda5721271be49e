package com.baidu.inf.iis.bcs.request;

import com.baidu.inf.iis.bcs.model.ObjectMetadata;

import java.io.File;

/** Stand-in for the BCS client's upload request: the bucket, the object's key and its file. */
public class PutObjectRequest {
	private final String bucket, key;
	private final File file;
	private ObjectMetadata metadata;

	public PutObjectRequest(String bucket, String key, File file) {
		this.bucket = bucket;
		this.key = key;
		this.file = file;
	}

	public void setMetadata(ObjectMetadata metadata) {
		this.metadata = metadata;
	}

	public String getBucket() {
		return bucket;
	}

	public String getKey() {
		return key;
	}

	public File getFile() {
		return file;
	}

	public ObjectMetadata getMetadata() {
		return metadata;
	}
}
