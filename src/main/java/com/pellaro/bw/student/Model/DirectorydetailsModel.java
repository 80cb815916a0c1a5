/*
 * Plain data holder for one entry of a study directory: a name, two ids, three word counts, a book
 * type and a lesson progress, each read and written through its own getter and setter.
 * MatrieDirectoryModel collects these in its item list. Every field except name is a primitive
 * int, so a count that was never set reads as 0 rather than null.
 */
package com.pellaro.bw.student.Model;

public class DirectorydetailsModel {//目录的整个数据模型

	//name	String	名字
	//makeupId	int	目录id
	//greyWord	int	未掌握单词数
	//whiteWord	int	白单词数
	//blackWord	int	黑单词数
	//bookType	int	正课/补课类型
	//articleProgress	int	当前课的学习进度(课1，课2...)
	
	private int whiteWord;
	/**
	 * paperId is not in the field list above.
	 */
	private int paperId;
	private int greyWord;
	private	String name;
	private int articleProgress;
	private int blackWord;
	private int bookType;
	private int makeupId;
	public int getWhiteWord() {
		return whiteWord;
	}
	public void setWhiteWord(int whiteWord) {
		this.whiteWord = whiteWord;
	}
	public int getPaperId() {
		return paperId;
	}
	public void setPaperId(int paperId) {
		this.paperId = paperId;
	}
	public int getGreyWord() {
		return greyWord;
	}
	public void setGreyWord(int greyWord) {
		this.greyWord = greyWord;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getArticleProgress() {
		return articleProgress;
	}
	public void setArticleProgress(int articleProgress) {
		this.articleProgress = articleProgress;
	}
	public int getBlackWord() {
		return blackWord;
	}
	public void setBlackWord(int blackWord) {
		this.blackWord = blackWord;
	}
	public int getBookType() {
		return bookType;
	}
	public void setBookType(int bookType) {
		this.bookType = bookType;
	}
	public int getMakeupId() {
		return makeupId;
	}
	public void setMakeupId(int makeupId) {
		this.makeupId = makeupId;
	}
	

}
