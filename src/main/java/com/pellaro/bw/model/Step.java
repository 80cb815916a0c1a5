/*
 * Describes one study level with a String levelTypeId and its display name.
 */
package com.pellaro.bw.model;

/**
 * 学段
 */
public class Step {

	/**
	 * Unlike in Stage, the id is a String here, so an id such as "3" cannot be compared with
	 * Stage's 3 without converting it.
	 */
	private String levelTypeId;
	private String levelTypeName;

	public String getLevelTypeId() {
		return levelTypeId;
	}

	public void setLevelTypeId(String levelTypeId) {
		this.levelTypeId = levelTypeId;
	}

	public String getLevelTypeName() {
		return levelTypeName;
	}

	public void setLevelTypeName(String levelTypeName) {
		this.levelTypeName = levelTypeName;
	}

}
