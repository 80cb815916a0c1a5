/*
 * Holds the details of a reading book: the owning userId, a book type and an intro text, all
 * strings.
 */
package com.pellaro.bw.model;

/**
 * 阅读书籍详情
 */
public class ReadBookDetails {

	private String userId;
	private String bookType;
	private String intro;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getBookType() {
		return bookType;
	}

	public void setBookType(String bookType) {
		this.bookType = bookType;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

}
