/*
 * Holds a class that can be picked for a notice: an int id, a name, and whether it is currently
 * selected.
 */
package com.pellaro.bw.notice.entity;

/**
 * 可选的班级
 */
public class NoticeSelectClassInfo {

	private int id;
	private String name;
	/**
	 * selectFlag starts false, so a new entry is unselected until it is set.
	 */
	private boolean selectFlag;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isSelectFlag() {
		return selectFlag;
	}

	public void setSelectFlag(boolean selectFlag) {
		this.selectFlag = selectFlag;
	}

}
