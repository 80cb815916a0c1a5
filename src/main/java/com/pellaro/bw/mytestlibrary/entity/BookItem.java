/*
 * Data holder for one textbook in the catalog list. CataLogAcitivty fills it from the catalog JSON
 * with Gson, matching JSON keys to these field names. The numbers are Integer, so a key missing
 * from the JSON stays null.
 */
package com.pellaro.bw.mytestlibrary.entity;

/**
 * 描述：教材Item
 */
public class BookItem {
	private Integer bookId;// 书本Id
	private String bookName;//书本名
	private Integer whiteNum;// 白题数量
	private Integer blackNum;// 黑提数量
	private String picture; //封面图片地址

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}


	public Integer getBlackNum() {
		return blackNum;
	}

	public void setBlackNum(Integer blackNum) {
		this.blackNum = blackNum;
	}

	public Integer getWhiteNum() {
		return whiteNum;
	}

	public void setWhiteNum(Integer whiteNum) {
		this.whiteNum = whiteNum;
	}

	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public Integer getBookId() {
		return bookId;
	}

	public void setBookId(Integer bookId) {
		this.bookId = bookId;
	}
}
