/*
 * Carries the questions of one set: int paperID and testID, plus the TestRequest items.
 */
package com.pellaro.bw.model;

import com.pellaro.afterschoolpractice.entity.TestRequest;
import java.util.List;

/**
 * 一套题的题目
 */
public class QuestionsEntity {

	private int paperID;
	private int testID;
	/**
	 * requests stays null until set, and getRequests returns this same list object, so changes a
	 * caller makes to it show up here.
	 */
	private List<TestRequest> requests;

	public int getPaperID() {
		return paperID;
	}

	public void setPaperID(int paperID) {
		this.paperID = paperID;
	}

	public int getTestID() {
		return testID;
	}

	public void setTestID(int testID) {
		this.testID = testID;
	}

	public List<TestRequest> getRequests() {
		return requests;
	}

	public void setRequests(List<TestRequest> requests) {
		this.requests = requests;
	}

}
