/*
 * Plain holder for a downloaded book's display data: id, name, type, progress, picture path, and
 * counts of words, papers and gray, black and white words. Unlike the other models it has no
 * @Table annotation, so that annotation does not map it to a table. Most counts, the day gap and
 * the progress are Strings, so callers parse them before any arithmetic.
 */
package com.pellaro.bw.model;

/**
 * @ClassName: DownLoadBook
 * @Description: 下载的图书
 */

public class DownLoadBook {
    /**ID*/
    private int bookId;
    /**名称*/
    private String bookName;
    /**图书类型*/
    private String bookType;
    /**间隔天数*/
    private String gapDay;
    /**图书进度*/
    private String progress;
    /**图书路径*/
    private String picture;
    /**灰词数量*/
    private String grayWordNum;
    /**词数量*/
    private String wordNum;
    /**试卷数量*/
    private String paperNum;
    /**黑词数量*/
    private String blackWordNum;
    /**默认图书数量*/
    private int lock;
    /**白词数量*/
    private String whiteWordNum;
    
    
	/**
	 * Progress is stored as text with no range or format enforced.
	 */
	public String getProgress() {
		return progress;
	}
	public void setProgress(String progress) {
		this.progress = progress;
	}
	public String getPicture() {
		return picture;
	}
	public void setPicture(String picture) {
		this.picture = picture;
	}
	public String getGapDay() {
		return gapDay;
	}
	public void setGapDay(String gapDay) {
		this.gapDay = gapDay;
	}
	public String getGrayWordNum() {
		return grayWordNum;
	}
	public void setGrayWordNum(String grayWordNum) {
		this.grayWordNum = grayWordNum;
	}
	public String getWordNum() {
		return wordNum;
	}
	public void setWordNum(String wordNum) {
		this.wordNum = wordNum;
	}
	public String getPaperNum() {
		return paperNum;
	}
	public void setPaperNum(String paperNum) {
		this.paperNum = paperNum;
	}
	public String getBlackWordNum() {
		return blackWordNum;
	}
	public void setBlackWordNum(String blackWordNum) {
		this.blackWordNum = blackWordNum;
	}
	/**
	 * lock is the only int among the counts, reading 0 until set, while its neighbours are
	 * Strings.
	 */
	public int getLock() {
		return lock;
	}
	public void setLock(int lock) {
		this.lock = lock;
	}
	public String getWhiteWordNum() {
		return whiteWordNum;
	}
	public void setWhiteWordNum(String whiteWordNum) {
		this.whiteWordNum = whiteWordNum;
	}
	/**
	 * bookId is an int, unlike the String book ids used by the word models, so matching them needs
	 * a conversion.
	 */
	public int getBookId() {
		return bookId;
	}
	public void setBookId(int bookId) {
		this.bookId = bookId;
	}
	public String getBookType() {
		return bookType;
	}
	public void setBookType(String bookType) {
		this.bookType = bookType;
	}
	public String getBookName() {
		return bookName;
	}
	public void setBookName(String bookName) {
		this.bookName = bookName;
	}
    
    

}
