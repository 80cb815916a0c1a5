/*
 * Pairs a compare result string with a message; both are null until set.
 */
package com.pellaro.afterschoolpractice.entity;

public class ShowcompareResult {
	private String compareResult;
	private String msg;

	public String getCompareResult() {
		return compareResult;
	}

	public void setCompareResult(String compareResult) {
		this.compareResult = compareResult;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
