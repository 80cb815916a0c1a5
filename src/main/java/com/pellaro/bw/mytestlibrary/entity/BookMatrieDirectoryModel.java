/*
 * Data holder for one directory entry of a book: a name, a nested list of
 * BookDirectorydetailsModel detail items, and counts of black and white questions. Its number
 * fields are Integer, so they stay null unless they are set or parsed.
 */
package com.pellaro.bw.mytestlibrary.entity;

import java.util.List;

public  class BookMatrieDirectoryModel{

	private String name;
	/**
	 * Child entries under this directory node. The list is stored by reference and may be null.
	 */
	private List<BookDirectorydetailsModel> items;
	private Integer blackTestNum;//黑题数目
	private Integer whiteTestNum;//白题数目

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	public List<BookDirectorydetailsModel> getItems() {
		return items;
	}
	public void setItems(List<BookDirectorydetailsModel> items) {
		this.items = items;
	}

	public Integer getBlackTestNum() {
		return blackTestNum;
	}

	public void setBlackTestNum(Integer blackTestNum) {
		this.blackTestNum = blackTestNum;
	}

	public Integer getWhiteTestNum() {
		return whiteTestNum;
	}

	public void setWhiteTestNum(Integer whiteTestNum) {
		this.whiteTestNum = whiteTestNum;
	}
}
