/*
 * Holds a user's study statistics, two ranks and four black or white counts, all as Strings with a
 * getter and setter each.
 */
package com.pellaro.bw.student.Model;

/**
 * 用户学习统计类，json对应类
 */
public class UserStudyStatData {
	
	/**
	 * Ranks are text, so ordering them needs parsing first; compared as Strings, "10" sorts before
	 * "9".
	 */
	private	String testRank;
	private String blackWordNum;
	private String whiteWordNum;
	private String wordRank;
	/**
	 * Test counts mirror the word counts with the same black and white split.
	 */
	private String blackTestNum;
	private String whiteTestNum;
	
	public String getTestRank() {
		return testRank;
	}
	public void setTestRank(String testRank) {
		this.testRank = testRank;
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
	public String getWordRank() {
		return wordRank;
	}
	public void setWordRank(String wordRank) {
		this.wordRank = wordRank;
	}
	public String getBlackTestNum() {
		return blackTestNum;
	}
	public void setBlackTestNum(String blackTestNum) {
		this.blackTestNum = blackTestNum;
	}
	public String getWhiteTestNum() {
		return whiteTestNum;
	}
	public void setWhiteTestNum(String whiteTestNum) {
		this.whiteTestNum = whiteTestNum;
	}
	
	
	
}
