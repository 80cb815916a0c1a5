/*
 * Plain holder for a subItemId and a subItemName. Both are public strings, so callers can set them
 * directly or through the setters.
 */
package com.pellaro.bw.model;

public class TestLevel {
	public String subItemId;
	public String subItemName;
	public String getSubItemName() {
		return subItemName;
	}
	public void setSubItemName(String subItemName) {
		this.subItemName = subItemName;
	}
	public String getSubItemId() {
		return subItemId;
	}
	public void setSubItemId(String subItemId) {
		this.subItemId = subItemId;
	}
	
	
}
