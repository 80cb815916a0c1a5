package com.pellaro.bw.student.Model;

import java.util.ArrayList;
import java.util.List;

public class TeachMatrieDirectoryModel {

	//userId	int
	//chapters	json  array	目录列表
	
	private	List<MatrieDirectoryModel> chapters;
	private int userId;
	public List<MatrieDirectoryModel> getChapters() {
		return chapters;
	}
	/**
	 * Appends to chapters, creating the list on the first add if it does not exist yet.
	 */
	public void addChapters(MatrieDirectoryModel chapters) {
		if (this.chapters == null) {
			this.chapters = new ArrayList<MatrieDirectoryModel>();
		}
		this.chapters.add(chapters);
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	
	
}
