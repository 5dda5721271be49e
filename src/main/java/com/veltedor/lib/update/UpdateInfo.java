/*
 * Holds the update data UpdateInfoParser reads from the server's XML. Only versionCode, message
 * and apkName have getters. UpdateManager compares versionCode with the installed build and shows
 * message, while DownloadTask and ProgressHandler build the local APK path from apkName.
 */
package com.veltedor.lib.update;

public class UpdateInfo {
	private int versionCode;
	private String name;
	private String message;
	private String updateTime;
	private String downloadUrl;
	private String apkName;

	public String getMessage() {
		return message;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getApkName() {
		return apkName;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setApkName(String apkName) {
		this.apkName = apkName;
	}
}
