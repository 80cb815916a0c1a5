/*
 * Bean for one finished-homework summary in which every value, counts included, is a String. Any
 * arithmetic on the counts needs parsing by the caller, and an unset value stays null rather than
 * 0. Each getter and setter maps to exactly one field.
 */
package com.pellaro.bw.homework.entity;

/**
 * 已完成的作业
 */
public class FinishWork {

	private String finishTime;
	/**
	 * know and unknow, black, white and grey, question total, right and wrong, and totalNum and
	 * rightNum form separate count groups; nothing here checks that the parts add up to their
	 * total.
	 */
	private String knowNum;
	private String unknowNum;
	private String blackNum;
	private String whiteNum;
	private String greyNum;
	private String questionTotalNum;
	private String questionRightNum;
	private String questionWrongNum;
	/**
	 * source is free text.
	 */
	private String source;
	private String totalNum;
	private String rightNum;

	public String getFinishTime() {
		return finishTime;
	}

	public void setFinishTime(String finishTime) {
		this.finishTime = finishTime;
	}

	public String getKnowNum() {
		return knowNum;
	}

	public void setKnowNum(String knowNum) {
		this.knowNum = knowNum;
	}

	public String getUnknowNum() {
		return unknowNum;
	}

	public void setUnknowNum(String unknowNum) {
		this.unknowNum = unknowNum;
	}

	public String getBlackNum() {
		return blackNum;
	}

	public void setBlackNum(String blackNum) {
		this.blackNum = blackNum;
	}

	public String getWhiteNum() {
		return whiteNum;
	}

	public void setWhiteNum(String whiteNum) {
		this.whiteNum = whiteNum;
	}

	public String getGreyNum() {
		return greyNum;
	}

	public void setGreyNum(String greyNum) {
		this.greyNum = greyNum;
	}

	public String getQuestionTotalNum() {
		return questionTotalNum;
	}

	public void setQuestionTotalNum(String questionTotalNum) {
		this.questionTotalNum = questionTotalNum;
	}

	public String getQuestionRightNum() {
		return questionRightNum;
	}

	public void setQuestionRightNum(String questionRightNum) {
		this.questionRightNum = questionRightNum;
	}

	public String getQuestionWrongNum() {
		return questionWrongNum;
	}

	public void setQuestionWrongNum(String questionWrongNum) {
		this.questionWrongNum = questionWrongNum;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(String totalNum) {
		this.totalNum = totalNum;
	}

	public String getRightNum() {
		return rightNum;
	}

	public void setRightNum(String rightNum) {
		this.rightNum = rightNum;
	}

}
