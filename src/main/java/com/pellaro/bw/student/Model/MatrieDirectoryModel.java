package com.pellaro.bw.student.Model;

import java.util.List;

public class MatrieDirectoryModel {


	private List<DirectorydetailsModel> items;

	private String chapterName;

	public List<DirectorydetailsModel> getItems() {
		return items;
	}

	/**
	 * Appends to the existing items list. This class never creates that list, so it has to be
	 * assigned before the first add.
	 */
	public void addItems(DirectorydetailsModel items) {
		this.items.add(items);
	}



	public String getChapterName() {
		return chapterName;
	}



	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

}
