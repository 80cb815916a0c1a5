/*
 * Holds one notice: an int id and string title, time and content. StudentNoticeListAdapter shows
 * the time text exactly as stored.
 */
package com.pellaro.bw.notice.entity;

/**
 * 通知
 */
public class NoticeInfo {

	private int id;
	private String title;
	/**
	 * time is not parsed, so its format is whatever the source supplies.
	 */
	private String time;
	private String content;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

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

}
