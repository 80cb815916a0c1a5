/*
 * Describes one question or one group of questions. A single question carries its content in
 * request (a TopicSet); a group holds child TestRequest objects in requests, and these can in turn
 * hold groups, so the structure nests. The other fields carry numbering, score, titles and part
 * and section labels.
 */
package com.pellaro.afterschoolpractice.entity;

import java.util.List;

/**
 * 一道题或一组题
 */
public class TestRequest {

	/**
	 * A primitive, so it reads 0 when never set; type below is boxed and reads null instead.
	 */
	private int rqType;
	private Integer type;
	/**
	 * Child items of a group; the same type, so nesting has no fixed depth.
	 */
	private List<TestRequest> requests;
	/**
	 * Question content; Filladapter reads it through Questions.getTestRequest().getRequest() and
	 * writes the user's answer into it.
	 */
	private TopicSet request;
	private String groupName;
	private String title;
	private Integer serNo;
	private Integer score;
	private String part;
	private String section;
	private String partName;
	/**
	 * Display names, kept next to the part and section codes above.
	 */
	private String sectionName;

	public int getRqType() {
		return rqType;
	}

	public void setRqType(int rqType) {
		this.rqType = rqType;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public List<TestRequest> getRequests() {
		return requests;
	}

	public void setRequests(List<TestRequest> requests) {
		this.requests = requests;
	}

	public TopicSet getRequest() {
		return request;
	}

	public void setRequest(TopicSet request) {
		this.request = request;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Integer getSerNo() {
		return serNo;
	}

	public void setSerNo(Integer serNo) {
		this.serNo = serNo;
	}

	public Integer getScore() {
		return score;
	}

	public void setScore(Integer score) {
		this.score = score;
	}

	public String getPart() {
		return part;
	}

	public void setPart(String part) {
		this.part = part;
	}

	public String getSection() {
		return section;
	}

	public void setSection(String section) {
		this.section = section;
	}

	public String getPartName() {
		return partName;
	}

	public void setPartName(String partName) {
		this.partName = partName;
	}

	public String getSectionName() {
		return sectionName;
	}

	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}

}
