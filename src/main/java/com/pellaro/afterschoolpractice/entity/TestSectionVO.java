/*
 * Groups the questions of one section: its name, its description and its list of TestRequest
 * items.
 */
package com.pellaro.afterschoolpractice.entity;

import java.util.List;

/**
 * 小题信息
 */
public class TestSectionVO {

	private String sectionName;
	private String sectionDesc;
	/**
	 * Each item may itself be a group with nested requests.
	 */
	private List<TestRequest> requests;

	public String getSectionName() {
		return sectionName;
	}

	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}

	public String getSectionDesc() {
		return sectionDesc;
	}

	public void setSectionDesc(String sectionDesc) {
		this.sectionDesc = sectionDesc;
	}

	public List<TestRequest> getRequests() {
		return requests;
	}

	public void setRequests(List<TestRequest> requests) {
		this.requests = requests;
	}

}
