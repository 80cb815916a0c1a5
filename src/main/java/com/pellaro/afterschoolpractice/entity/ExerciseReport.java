/*
 * Holds an evaluation report: the user's score as a string, the per-item results, the total and
 * correctly answered question counts, a completion summary string and the report's total score,
 * all set and read through plain accessors.
 */
package com.pellaro.afterschoolpractice.entity;

import java.util.List;

/**
 * 测评报告的实体类
 */
public class ExerciseReport {
	/** 用户得分 **/
	private String userScore;
	/** 测评报告结果 **/
	private List<TestResults> result;
	/** 试题总数字 **/
	private Integer totalQsNum;
	/** 做正确的试题数字 **/
	private Integer rightQsNum;
	/** 完成情况 题目总数:回答总数 **/
	private String completeStatInfo;
	/** 测评报告的总分 **/
	private int totalScore;

	/**
	 * totalScore is a primitive int, so it reads 0 when never set, while the Integer counts read
	 * null.
	 */
	public int getTotalScore() {
		return totalScore;
	}

	public void setTotalScore(int totalScore) {
		this.totalScore = totalScore;
	}

	public String getUserScore() {
		return userScore;
	}

	public void setUserScore(String userScore) {
		this.userScore = userScore;
	}

	public List<TestResults> getResult() {
		return result;
	}

	public void setResult(List<TestResults> result) {
		this.result = result;
	}

	public Integer getTotalQsNum() {
		return totalQsNum;
	}

	public void setTotalQsNum(Integer totalQsNum) {
		this.totalQsNum = totalQsNum;
	}

	public Integer getRightQsNum() {
		return rightQsNum;
	}

	public void setRightQsNum(Integer rightQsNum) {
		this.rightQsNum = rightQsNum;
	}

	public String getCompleteStatInfo() {
		return completeStatInfo;
	}

	public void setCompleteStatInfo(String completeStatInfo) {
		this.completeStatInfo = completeStatInfo;
	}

}
