/*
 * Bean for one finished-practice summary: a title, a finish time for each of three parts (word,
 * listen, dication), and right and wrong counts for each part. Each getter and setter maps to
 * exactly one field, and nothing checks the values.
 */
package com.pellaro.bw.homework.entity;

/**
 * 已完成的练习
 */
public class FinishPracEntity {

	private String pracTitle;
	/**
	 * Finish times are kept as strings, and no format is enforced here.
	 */
	private String wordFinishTime;
	private String listenFinishTime;
	private String dicationFinishTime;
	/**
	 * The counts are ints defaulting to 0, so an unset count reads the same as a real zero; they
	 * come in right and wrong pairs for each of the three parts.
	 */
	private int wordPracticeRightNum;
	private int wordPracticeWrongNum;
	private int listenRightNum;
	private int listenWrongNum;
	private int dicationRightNum;
	private int dicationWrongNum;

	public String getPracTitle() {
		return pracTitle;
	}

	public void setPracTitle(String pracTitle) {
		this.pracTitle = pracTitle;
	}

	public String getWordFinishTime() {
		return wordFinishTime;
	}

	public void setWordFinishTime(String wordFinishTime) {
		this.wordFinishTime = wordFinishTime;
	}

	public String getListenFinishTime() {
		return listenFinishTime;
	}

	public void setListenFinishTime(String listenFinishTime) {
		this.listenFinishTime = listenFinishTime;
	}

	public String getDicationFinishTime() {
		return dicationFinishTime;
	}

	public void setDicationFinishTime(String dicationFinishTime) {
		this.dicationFinishTime = dicationFinishTime;
	}

	public int getWordPracticeRightNum() {
		return wordPracticeRightNum;
	}

	public void setWordPracticeRightNum(int wordPracticeRightNum) {
		this.wordPracticeRightNum = wordPracticeRightNum;
	}

	public int getWordPracticeWrongNum() {
		return wordPracticeWrongNum;
	}

	public void setWordPracticeWrongNum(int wordPracticeWrongNum) {
		this.wordPracticeWrongNum = wordPracticeWrongNum;
	}

	public int getListenRightNum() {
		return listenRightNum;
	}

	public void setListenRightNum(int listenRightNum) {
		this.listenRightNum = listenRightNum;
	}

	public int getListenWrongNum() {
		return listenWrongNum;
	}

	public void setListenWrongNum(int listenWrongNum) {
		this.listenWrongNum = listenWrongNum;
	}

	public int getDicationRightNum() {
		return dicationRightNum;
	}

	public void setDicationRightNum(int dicationRightNum) {
		this.dicationRightNum = dicationRightNum;
	}

	public int getDicationWrongNum() {
		return dicationWrongNum;
	}

	public void setDicationWrongNum(int dicationWrongNum) {
		this.dicationWrongNum = dicationWrongNum;
	}

}
