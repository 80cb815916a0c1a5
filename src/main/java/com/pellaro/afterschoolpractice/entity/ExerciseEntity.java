/*
 * Bundles one test's result for display: its state, the user's total score, the parts with their
 * sections, the analysis logs, a correct-rate tip string and a String-to-String map. Every field
 * starts null and is filled through setters.
 */
package com.pellaro.afterschoolpractice.entity;

import java.util.List;
import java.util.Map;

public class ExerciseEntity {
	/** 测试状态 **/
	private Integer testState;
	/** 用户做的当前测试卷的总分 **/
	private Integer score;
	/** 测试的模块信息 **/
	private List<TestPartVO> parts;
	/** 题型的解析 **/
	private List<Logs> logs;
	/** 正确率 0/3 **/
	private String tipMsg;
	/** 参阅的题目 四个题目中哪一样是参阅过的 **/
	private Map<String, String> questionStatInfo;

	/**
	 * testState is an Integer but this getter returns int, so calling it before setTestState
	 * throws NullPointerException.
	 */
	public int getTestState() {
		return testState;
	}

	public void setTestState(int testState) {
		this.testState = testState;
	}

	public Integer getScore() {
		return score;
	}

	/**
	 * Takes int while getScore returns Integer; the value is boxed on store, so getScore returns
	 * null only if this was never called.
	 */
	public void setScore(int score) {
		this.score = score;
	}

	public List<TestPartVO> getParts() {
		return parts;
	}

	public void setParts(List<TestPartVO> parts) {
		this.parts = parts;
	}

	public List<Logs> getLogs() {
		return logs;
	}

	public void setLogs(List<Logs> logs) {
		this.logs = logs;
	}

	public String getTipMsg() {
		return tipMsg;
	}

	public void setTipMsg(String tipMsg) {
		this.tipMsg = tipMsg;
	}

	public Map<String, String> getQuestionStatInfo() {
		return questionStatInfo;
	}

	public void setQuestionStatInfo(Map<String, String> questionStatInfo) {
		this.questionStatInfo = questionStatInfo;
	}

}
