/*
 * Holds one user entry, as RankingFetchTask fills it from server JSON. Every value is kept as a
 * string, including the distance and the registration date.
 */
package com.veltedor.btlinker;

public class FriendInfo {

	private String userImage; //用户头像网址
	private String username; //登录账号(手机号码)
	private String nickname; //用户名
	/**
	 * Distance is stored as the text from the server and is never parsed in this class.
	 */
	private String kilometer; //公里数
	private String registDate; //注册日期
	/**
	 * RankingFetchTask fills this with the value returned by MainActivity.currentTime().
	 */
	private String localImage; //本地头像
	
	public String getLocalImage() {
		return localImage;
	}
	public void setLocalImage(String localImage) {
		this.localImage = localImage;
	}
	public String getUserImage() {
		return userImage;
	}
	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}

	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getKilometer() {
		return kilometer;
	}
	public void setKilometer(String kilometer) {
		this.kilometer = kilometer;
	}

	public String getRegistDate() {
		return registDate;
	}
	public void setRegistDate(String registDate) {
		this.registDate = registDate;
	}
}
