/*
 * Describes one study level with an int levelTypeId and its display name.
 */
package com.pellaro.bw.model;

/**
 * 学段
 */
public class Stage {

	/**
	 * Here the id is an int. Step holds the same two fields with the id as a String.
	 */
	private int levelTypeId;
	private String levelTypeName;

	public int getLevelTypeId() {
		return levelTypeId;
	}

	public void setLevelTypeId(int levelTypeId) {
		this.levelTypeId = levelTypeId;
	}

	public String getLevelTypeName() {
		return levelTypeName;
	}

	public void setLevelTypeName(String levelTypeName) {
		this.levelTypeName = levelTypeName;
	}

}
