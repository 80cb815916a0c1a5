/*
 * Carries one submitted answer: its id and content, the numbering and grouping of the question,
 * its type, the part and section names, the quiz id, the right content and the score. Plain
 * getters and setters with no checks.
 */
package com.pellaro.afterschoolpractice.entity;

/**
 * 提交的答案
 */
public class SubmitAnswer {

	private String id;
	private String content;
	/**
	 * Boxed, so null when unset; isGroup and testType are primitives and read 0 until set.
	 */
	private Integer serNo;
	private int isGroup;
	private int testType;
	private String contentId;
	private String partName;
	private String sectionName;
	/**
	 * A String here, while Logs keeps quizId as an Integer, so moving the value between the two
	 * needs a conversion.
	 */
	private String quizId;
	private String rightContent;
	/**
	 * Null until set; the code here does no scoring.
	 */
	private Integer score;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Integer getSerNo() {
		return serNo;
	}

	public void setSerNo(Integer serNo) {
		this.serNo = serNo;
	}

	public int getIsGroup() {
		return isGroup;
	}

	public void setIsGroup(int isGroup) {
		this.isGroup = isGroup;
	}

	public int getTestType() {
		return testType;
	}

	public void setTestType(int testType) {
		this.testType = testType;
	}

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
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

	public String getQuizId() {
		return quizId;
	}

	public void setQuizId(String quizId) {
		this.quizId = quizId;
	}

	public String getRightContent() {
		return rightContent;
	}

	public void setRightContent(String rightContent) {
		this.rightContent = rightContent;
	}

	public Integer getScore() {
		return score;
	}

	public void setScore(Integer score) {
		this.score = score;
	}

}
