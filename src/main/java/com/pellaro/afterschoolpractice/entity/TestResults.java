/*
 * Holds the judged result of one answer: its id, whether it was right and the score earned.
 */
package com.pellaro.afterschoolpractice.entity;

/**
 * 判题结果
 */
public class TestResults {

	private String id;
	/**
	 * Boxed Boolean, so "not judged" (null) can be told apart from false.
	 */
	private Boolean isRight;
	private Integer score;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Boolean getIsRight() {
		return isRight;
	}

	public void setIsRight(Boolean isRight) {
		this.isRight = isRight;
	}

	public Integer getScore() {
		return score;
	}

	public void setScore(Integer score) {
		this.score = score;
	}

}
