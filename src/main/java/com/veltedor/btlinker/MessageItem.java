/*
 * Holds one message's title, content, time and picture string behind plain getters and setters;
 * MessageAdapter trims the three texts and loads the picture as a bitmap.
 */
package com.veltedor.btlinker;

public class MessageItem {
	private String title;// 标题
	private String content;// 内容
	private String time;// 日期
	private String picture;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

}
