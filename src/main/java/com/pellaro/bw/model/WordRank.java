/*
 * Holds one row of the word ranking: student number, rank, name and count, all as strings.
 */
package com.pellaro.bw.model;

/**
 * 单词排行
 */
public class WordRank {

	private String stuNo;
	/**
	 * rank and num are text. Ordering by them compares characters, so "10" sorts before "2".
	 */
	private String rank;
	private String name;
	private String num;

	public String getStuNo() {
		return stuNo;
	}

	public void setStuNo(String stuNo) {
		this.stuNo = stuNo;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

}
