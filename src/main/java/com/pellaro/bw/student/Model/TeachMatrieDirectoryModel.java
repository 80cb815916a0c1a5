package com.pellaro.bw.student.Model;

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
	 * Appends to chapters, which this class never creates. The list has to be assigned before the
	 * first add.
	 */
	public void addChapters(MatrieDirectoryModel chapters) {
		this.chapters.add(chapters);
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	
	
}
