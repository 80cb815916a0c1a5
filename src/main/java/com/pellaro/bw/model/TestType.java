/*
 * Plain holder for a rootItemId and a rootItemName. Both are public strings, reachable directly or
 * through the accessors.
 */
package com.pellaro.bw.model;

public class TestType {
	public String rootItemId;
	public String rootItemName;
	public String getRootItemName() {
		return rootItemName;
	}
	public void setRootItemName(String rootItemName) {
		this.rootItemName = rootItemName;
	}
	public String getRootItemId() {
		return rootItemId;
	}
	public void setRootItemId(String rootItemId) {
		this.rootItemId = rootItemId;
	}
}
