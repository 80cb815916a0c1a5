/*
 * Describes one textbook as shown in a book list: ids, name, cover picture, word counts, progress,
 * paper count, price and ownership flags. Every value is a String except lock, even counts and
 * numeric codes, so callers parse before doing arithmetic. BooksListActivity parses an array of
 * these from a response's data and gives it to DownloadBookAdapter.
 */
package com.pellaro.bw.student.Model;

public class TeachMatrielStudyModel {

	//bookId	int	教材id
	//bookName	String	名称
	//bookType	int	类型，1001纸质书，1002电子书
	//picture	String	图片
	//grayWordNum	int	未掌握单词数
	//whiteWordNum	int	白单词数
	//wordNum	int	总单词数
	//blackWordNum	int	黑单词数
	//不 选择	int	0未启用 1启用
	//progress	String	学习进度
	//gapDay	String	文件版本号
	//paperNum	int	试卷总数
	//bookType2	int	教材类型：1000 正课 4000 补课
	
	private	String bookId;
	private	String bookName;
	private	String bookType;
	private	String picture;
	/**
	 * Counts are Strings, unlike the int counts of DirectorydetailsModel;
	 * Integer.parseInt(getWordNum()) gives a number but throws on null or non-digit text.
	 */
	private	String grayWordNum;
	private	String whiteWordNum;
	private	String wordNum;
	private	String blackWordNum;
	private	String progress;
	private	String gapDay;
	/**
	 * Public as well as reachable through its getter and setter, so code elsewhere may write it
	 * directly.
	 */
	public	String paperNum;
	private	String bookType2;
	/**
	 * Public and primitive, so it reads 0 when never set and can be written without setLock.
	 */
	public	int lock;
	private String BGWWord; // 已背总单词
	private String readPersonNum; 
	private String bookPrice;
	/**
	 * isFree and isHaveBook hold their codes as text, so a check has to compare with the String
	 * "1", not the number 1.
	 */
	private String isFree; //0免费 1收费
	private String isHaveBook;//0未购买    1已购买
	private String bookExist;
	public String getBookExist() {
		return bookExist;
	}
	public void setBookExist(String bookExist) {
		this.bookExist = bookExist;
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
	public String getBGWWord() {
		return BGWWord;
	}
	public void setBGWWord(String bGWWord) {
		// Assigns without this because the parameter differs from the field only in the case of
		// its first letter.
		BGWWord = bGWWord;
	}
	public String getPaperNum() {
		return paperNum;
	}
	public void setPaperNum(String paperNum) {
		this.paperNum = paperNum;
	}
	public String getBookType2() {
		return bookType2;
	}
	public void setBookType2(String bookType2) {
		this.bookType2 = bookType2;
	}
	public int getLock() {
		return lock;
	}
	public void setLock(int lock) {
		this.lock = lock;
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
	public String getPicture() {
		return picture;
	}
	public void setPicture(String picture) {
		this.picture = picture;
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
	public String getBlackWordNum() {
		return blackWordNum;
	}
	public void setBlackWordNum(String blackWordNum) {
		this.blackWordNum = blackWordNum;
	}
	public String getWhiteWordNum() {
		return whiteWordNum;
	}
	public void setWhiteWordNum(String whiteWordNum) {
		this.whiteWordNum = whiteWordNum;
	}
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
	

}
