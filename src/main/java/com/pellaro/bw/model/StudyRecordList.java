/*
 * Groups the study records of one time bucket: a time label plus its list of StudyRecord books.
 */
package com.pellaro.bw.model;

import java.util.List;

/**
 * 学习记录（按时间）
 */
public class StudyRecordList {

	private String time;
	/**
	 * books is null until set, and the getter hands back the same list.
	 */
	private List<StudyRecord> books;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public List<StudyRecord> getBooks() {
		return books;
	}

	public void setBooks(List<StudyRecord> books) {
		this.books = books;
	}

}
