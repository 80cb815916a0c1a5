/*
 * Holds one record of a done question: its content plus the test, content and quiz ids, whether
 * the answer was correct, and the score. All numbers are boxed Integers, so a field that was never
 * set reads as null, not 0.
 */
package com.pellaro.afterschoolpractice.entity;

/**
 * 做题记录
 */
public class Logs {

	private String content;
	private Integer testId;
	private Integer contentId;
	private Integer quizId;
	/**
	 * Boxed and nullable; the code here gives no range for its values.
	 */
	private Integer answerCorrect;
	private Integer score;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Integer getTestId() {
		return testId;
	}

	public void setTestId(Integer testId) {
		this.testId = testId;
	}

	public Integer getContentId() {
		return contentId;
	}

	public void setContentId(Integer contentId) {
		this.contentId = contentId;
	}

	public Integer getQuizId() {
		return quizId;
	}

	public void setQuizId(Integer quizId) {
		this.quizId = quizId;
	}

	public Integer getAnswerCorrect() {
		return answerCorrect;
	}

	public void setAnswerCorrect(Integer answerCorrect) {
		this.answerCorrect = answerCorrect;
	}

	public Integer getScore() {
		return score;
	}

	public void setScore(Integer score) {
		this.score = score;
	}

}
