/*
 * Collects the ids of one question's content and of its test, choice, answer, fill and match
 * records, all as Integer and null until set; the class has only accessors.
 */
package com.pellaro.afterschoolpractice.entity;

/**
 * 各种题型的ID集合类
 */
public class TopicSetID {
	//题目id
	private Integer contentId;

	private Integer testChoiceId;

	public Integer getTestChoiceId() {
		return testChoiceId;
	}

	public void setTestChoiceId(Integer testChoiceId) {
		this.testChoiceId = testChoiceId;
	}

	public Integer getContentId() {
		return contentId;
	}

	public void setContentId(Integer contentId) {
		this.contentId = contentId;
	}

	/**
	 * These four fields are declared after the first accessors; field order has no effect on
	 * behaviour, and they default to null like the others.
	 */
	private Integer testId;
	private Integer testAnswerId;
	private Integer testFillId;
	private Integer testMatchId;

	public Integer getTestId() {
		return testId;
	}

	public void setTestId(Integer testId) {
		this.testId = testId;
	}

	public Integer getTestAnswerId() {
		return testAnswerId;
	}

	public void setTestAnswerId(Integer testAnswerId) {
		this.testAnswerId = testAnswerId;
	}

	public Integer getTestFillId() {
		return testFillId;
	}

	public void setTestFillId(Integer testFillId) {
		this.testFillId = testFillId;
	}

	public Integer getTestMatchId() {
		return testMatchId;
	}

	public void setTestMatchId(Integer testMatchId) {
		this.testMatchId = testMatchId;
	}

}
