package com.baidu.inf.iis.bcs.request;

/** Stand-in for the BCS client's download request: the bucket and the object's key. */
public class GetObjectRequest {
	private final String bucket, key;

	public GetObjectRequest(String bucket, String key) {
		this.bucket = bucket;
		this.key = key;
	}

	public String getBucket() {
		return bucket;
	}

	public String getKey() {
		return key;
	}
}
