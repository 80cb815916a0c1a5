/*
 * Describes one class by an int id, its name and an update time. The update time is kept as an
 * unparsed string.
 */
package com.pellaro.bw.model;

/**
 * 我的班级
 */
public class MyClass {

	private int id;
	private String className;
	/**
	 * updateTime is stored exactly as received, so any date formatting happens elsewhere.
	 */
	private String updateTime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

}
