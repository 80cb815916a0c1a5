/*
 * Holds one ranking row of rank, stuNo, stuName and wordNum. All four are kept as strings, so any
 * numeric sort or arithmetic must parse them first.
 */
package com.pellaro.bw.student.Model;

/**
 * 进度排行
 */
public class recordsModel {

	private String rank;
	private String stuNo;
	private String stuName;
	private String wordNum;

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getStuNo() {
		return stuNo;
	}

	public void setStuNo(String stuNo) {
		this.stuNo = stuNo;
	}

	public String getStuName() {
		return stuName;
	}

	public void setStuName(String stuName) {
		this.stuName = stuName;
	}

	public String getWordNum() {
		return wordNum;
	}

	public void setWordNum(String wordNum) {
		this.wordNum = wordNum;
	}

}
