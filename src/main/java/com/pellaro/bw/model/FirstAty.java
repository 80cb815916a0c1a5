/*
 * Carries one user's summary figures as strings, each with a getter and setter that do no
 * validation or conversion. Only selfClasses and userRank are private. Every other field is
 * public, so callers can set it directly or through its setter, and both routes reach the same
 * field.
 */
package com.pellaro.bw.model;

public class FirstAty {
	/**
	 * Private, unlike most fields below, so it can only be reached through its getter and setter.
	 */
	private String selfClasses; // 所在班级

	private String userRank; // 个人排名

	public String getSelfClasses() {
		return selfClasses;
	}

	public void setSelfClasses(String selfClasses) {
		this.selfClasses = selfClasses;
	}

	public String getUserRank() {
		return userRank;
	}

	public void setUserRank(String userRank) {
		this.userRank = userRank;
	}

	/**
	 * Public like the fields declared after it, so it can be changed without going through
	 * setUserNum.
	 */
	public String userNum;

	public String getUserNum() {
		return userNum;
	}

	public void setUserNum(String userNum) {
		this.userNum = userNum;
	}

	public String getWorkCount() {
		return workCount;
	}

	public void setWorkCount(String workCount) {
		this.workCount = workCount;
	}

	public String workCount;
	
	public String userId;
	
	/**
	 * The day black, grey and white counts and the week white count are strings, so a caller must
	 * parse them before adding or comparing them. Any count that was never set stays null.
	 */
	public String dayBlackCount;
	
	public String userName;
	
	public String userEmail;
	
	public String dayGreyCount;
	
	public String dayWhiteCount;
	
	public String weekWhiteCount;
	
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getDayBlackCount() {
		return dayBlackCount;
	}

	public void setDayBlackCount(String dayBlackCount) {
		this.dayBlackCount = dayBlackCount;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserEmail() {
		return userEmail;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	public String getDayGreyCount() {
		return dayGreyCount;
	}

	public void setDayGreyCount(String dayGreyCount) {
		this.dayGreyCount = dayGreyCount;
	}

	public String getDayWhiteCount() {
		return dayWhiteCount;
	}

	public void setDayWhiteCount(String dayWhiteCount) {
		this.dayWhiteCount = dayWhiteCount;
	}

	public String getWeekWhiteCount() {
		return weekWhiteCount;
	}

	public void setWeekWhiteCount(String weekWhiteCount) {
		this.weekWhiteCount = weekWhiteCount;
	}

	/**
	 * Also a public string, null until set, so it must be parsed before any numeric use.
	 */
	public String integral;
	
	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}
	
}
