/*
 * Plain bean of three text values, an id, a name and an extra string, set and read through its
 * getters and setters.
 */
package com.pellaro.bw.homework.entity;

/**
 * 书籍分类
 */
public class AllBookCate {

	private String itemId;
	private String itemName;
	private String extra;

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

}
