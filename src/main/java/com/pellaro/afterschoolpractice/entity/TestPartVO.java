/*
 * Describes one part of a test as shown in tabs: its name, its done and total counts, and the list
 * of TestSectionVO sections inside it.
 */
package com.pellaro.afterschoolpractice.entity;

import java.util.List;

/**
 * 大题信息，将按照此字段进行展示
 */
public class TestPartVO {
	/** 大题名字 **/
	private String partName;
	/** tab题目已做个数 **/
	private int userDoneNum;
	/** tab题目总个数 **/
	private int totalNum;
	/** 内部小题 **/
	private List<TestSectionVO> sections;

	public String getPartName() {
		return partName;
	}

	public void setPartName(String partName) {
		this.partName = partName;
	}

	public int getUserDoneNum() {
		return userDoneNum;
	}

	/**
	 * Takes an Integer but the field is int, so passing null throws NullPointerException on
	 * unboxing.
	 */
	public void setUserDoneNum(Integer userDoneNum) {
		this.userDoneNum = userDoneNum;
	}

	public int getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}

	public List<TestSectionVO> getSections() {
		return sections;
	}

	public void setSections(List<TestSectionVO> sections) {
		this.sections = sections;
	}

}
