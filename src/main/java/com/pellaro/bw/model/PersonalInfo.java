/*
 * Holds a user's profile fields for display: email, picture, name, number, points, phone, school,
 * class and teacher. Every field is a String with a plain getter and setter, and nothing is
 * checked or converted on the way in or out.
 */
package com.pellaro.bw.model;

/**
 * 个人信息
 */
public class PersonalInfo {

	private String userEmail;
	/**
	 * The field and its accessors share the spelling prcture. Keep them matched if either one
	 * changes.
	 */
	private String prcture;
	private String userName;
	private String userNum;
	/**
	 * integral is text, so it must be parsed before it is used in arithmetic.
	 */
	private String integral;
	private String phoneNum;
	private String schoolName;
	/**
	 * Class and teacher are each one string, not lists or ids.
	 */
	private String myclass;
	private String myteacher;

	public String getUserEmail() {
		return userEmail;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	public String getPrcture() {
		return prcture;
	}

	public void setPrcture(String prcture) {
		this.prcture = prcture;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserNum() {
		return userNum;
	}

	public void setUserNum(String userNum) {
		this.userNum = userNum;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public String getMyclass() {
		return myclass;
	}

	public void setMyclass(String myclass) {
		this.myclass = myclass;
	}

	public String getMyteacher() {
		return myteacher;
	}

	public void setMyteacher(String myteacher) {
		this.myteacher = myteacher;
	}

}
