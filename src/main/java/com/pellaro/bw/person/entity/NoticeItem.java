/*
 * Carries one reminder's time text, an integer statue and an integer requestCode, all set and read
 * through plain accessors that do no checks.
 */
package com.pellaro.bw.person.entity;

/**
 * 提醒
 */
public class NoticeItem {

	private String time;
	private int statue;
	private int requestCode;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getStatue() {
		return statue;
	}

	public void setStatue(int statue) {
		this.statue = statue;
	}

	public int getRequestCode() {
		return requestCode;
	}

	public void setRequestCode(int requestCode) {
		this.requestCode = requestCode;
	}

}
