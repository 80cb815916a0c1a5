/*
 * Describes one book in the book list, with id, name, two type fields, cover picture, progress,
 * day gap, paper count, ownership, free flag, price and reader count. Everything except lock is a
 * String, so flags and numbers arrive and leave as text and the caller must convert them.
 */
package com.pellaro.bw.model;

/**
 * 书园书籍
 */
public class ReadSkyLand {

	private String bookId;
	private String bookName;
	private String bookType;
	private String bookType2;
	private String picture;
	/**
	 * progress, gapDay and paperNum are numbers held as text. Sorting on them compares characters,
	 * so "10" comes before "9".
	 */
	private String progress;
	private String gapDay;
	private String paperNum;
	/**
	 * isHaveBook and isFree are strings, not booleans, so callers compare them against text
	 * values.
	 */
	private String isHaveBook;
	private String isFree;
	/**
	 * bookPrice is text, so "9.90" keeps its trailing zero exactly as received.
	 */
	private String bookPrice;
	private String readPersonNum;
	/**
	 * lock is the only int field and defaults to 0 when it is never set.
	 */
	private int lock;

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public String getBookType() {
		return bookType;
	}

	public void setBookType(String bookType) {
		this.bookType = bookType;
	}

	public String getBookType2() {
		return bookType2;
	}

	public void setBookType2(String bookType2) {
		this.bookType2 = bookType2;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getProgress() {
		return progress;
	}

	public void setProgress(String progress) {
		this.progress = progress;
	}

	public String getGapDay() {
		return gapDay;
	}

	public void setGapDay(String gapDay) {
		this.gapDay = gapDay;
	}

	public String getPaperNum() {
		return paperNum;
	}

	public void setPaperNum(String paperNum) {
		this.paperNum = paperNum;
	}

	public String getIsHaveBook() {
		return isHaveBook;
	}

	public void setIsHaveBook(String isHaveBook) {
		this.isHaveBook = isHaveBook;
	}

	public String getIsFree() {
		return isFree;
	}

	public void setIsFree(String isFree) {
		this.isFree = isFree;
	}

	public String getBookPrice() {
		return bookPrice;
	}

	public void setBookPrice(String bookPrice) {
		this.bookPrice = bookPrice;
	}

	public String getReadPersonNum() {
		return readPersonNum;
	}

	public void setReadPersonNum(String readPersonNum) {
		this.readPersonNum = readPersonNum;
	}

	public int getLock() {
		return lock;
	}

	public void setLock(int lock) {
		this.lock = lock;
	}

}
