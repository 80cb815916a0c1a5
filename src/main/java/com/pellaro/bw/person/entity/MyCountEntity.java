/*
 * Holds one account value, readPoint, stored as a string with a plain getter and setter.
 */
package com.pellaro.bw.person.entity;

/**
 * 我的账户
 */
public class MyCountEntity {

	private String readPoint;

	public String getReadPoint() {
		return readPoint;
	}

	public void setReadPoint(String readPoint) {
		this.readPoint = readPoint;
	}

}
