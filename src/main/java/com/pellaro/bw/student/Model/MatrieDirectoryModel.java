package com.pellaro.bw.student.Model;

import java.util.ArrayList;
import java.util.List;

public class MatrieDirectoryModel {


	private List<DirectorydetailsModel> items = new ArrayList<DirectorydetailsModel>();

	private String chapterName;

	public List<DirectorydetailsModel> getItems() {
		return items;
	}

	/**
	 * Appends to the existing items list, which is created empty with the model.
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
