/*
 * Describes one homework-aid practice item: book, homework and makeup ids, the practice type code,
 * title, paper id and done-versus-total counters for word practice, dictation and listening. It is
 * a plain bean with no logic, and every int field reads 0 until set.
 */
package com.pellaro.afterschoolpractice.entity;

/**
 * 作业补助
 */
public class PraticeEntity {

	private String bookId;// 书籍ID
	private int practype;// 练习类型,0：单词练习；1：听写；2：听力；3：作业预习-英语单词；4：作业预习课文朗读；5：作业预习课文背诵；6：作业复习-英语单词；7：(作业预习|作业复习)朗读；8：(作业预习|作业复习)背诵 ,10: 基础跟读;11:课文问答;12:课文朗读;13,语音评测;14,课文对话
	private String homeworkId;// 作业ID
	private String pracTitle;// 练习题目名称
	private int paperId;// 试卷Id
	/**
	 * The counters come in three total/done pairs; the setters store any int, so nothing here
	 * keeps a done count within its total.
	 */
	private int wordPracticeTotalNum;// 单词练习总数
	private int wordPracticeNum;// 单词练习已做数量
	private int dicationTotalNum;// 听写总数
	private int dicationNum;// 听写已做数量
	private int listenTotalNum;// 听力总数
	private int listenNum;// 听力已做数量
	/**
	 * makeupId is an int here, while BookInformation stores the same-named field as a String.
	 */
	private int makeupId;// 作业补助模块号

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public int getPractype() {
		return practype;
	}

	/**
	 * Stores the code as given; no check limits it to the values listed on the field.
	 */
	public void setPractype(int practype) {
		this.practype = practype;
	}

	public String getHomeworkId() {
		return homeworkId;
	}

	public void setHomeworkId(String homeworkId) {
		this.homeworkId = homeworkId;
	}

	public String getPracTitle() {
		return pracTitle;
	}

	public void setPracTitle(String pracTitle) {
		this.pracTitle = pracTitle;
	}

	public int getPaperId() {
		return paperId;
	}

	public void setPaperId(int paperId) {
		this.paperId = paperId;
	}

	public int getDicationTotalNum() {
		return dicationTotalNum;
	}

	public void setDicationTotalNum(int dicationTotalNum) {
		this.dicationTotalNum = dicationTotalNum;
	}

	public int getListenNum() {
		return listenNum;
	}

	public void setListenNum(int listenNum) {
		this.listenNum = listenNum;
	}

	public int getDicationNum() {
		return dicationNum;
	}

	public void setDicationNum(int dicationNum) {
		this.dicationNum = dicationNum;
	}

	public int getListenTotalNum() {
		return listenTotalNum;
	}

	public void setListenTotalNum(int listenTotalNum) {
		this.listenTotalNum = listenTotalNum;
	}

	public int getWordPracticeTotalNum() {
		return wordPracticeTotalNum;
	}

	public void setWordPracticeTotalNum(int wordPracticeTotalNum) {
		this.wordPracticeTotalNum = wordPracticeTotalNum;
	}

	public int getWordPracticeNum() {
		return wordPracticeNum;
	}

	public void setWordPracticeNum(int wordPracticeNum) {
		this.wordPracticeNum = wordPracticeNum;
	}

	public int getMakeupId() {
		return makeupId;
	}

	public void setMakeupId(int makeupId) {
		this.makeupId = makeupId;
	}

}
