/*
 * Holds a part name with done and total counts as Integers and its sections as one String, unlike
 * TestPartVO, whose sections are a list and whose counts are ints.
 */
package com.pellaro.afterschoolpractice.entity;

public class MyTestPartVO {

	private String partName;
	private Integer userDoneNum;
	private String sections;
	private Integer totalNum;

	public String getPartName() {
		return partName;
	}

	public void setPartName(String partName) {
		this.partName = partName;
	}

	public Integer getUserDoneNum() {
		return userDoneNum;
	}

	public void setUserDoneNum(Integer userDoneNum) {
		this.userDoneNum = userDoneNum;
	}

	public Integer getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(Integer totalNum) {
		this.totalNum = totalNum;
	}

	public String getSections() {
		return sections;
	}

	public void setSections(String sections) {
		this.sections = sections;
	}

}
