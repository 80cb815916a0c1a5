/*
 * Records a downloaded book as an int id paired with the book's string bookId.
 */
package com.pellaro.bw.model;

/**
 * 已下载书籍
 */
public class DownloadBookInfo {

	private int id;
	private String bookId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

}
