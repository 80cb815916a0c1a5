/*
 * Holds a teaching material's integer id and display name; TeacherSelectActivity shows bookName
 * and sends bookId as text.
 */
package com.pellaro.bw.teacher.model;

/**
 * 教材
 */
public class SetectSourseModel {

	private int bookId;// 教师首页选择后请求用的Id
	private String bookName;

	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public int getBookId() {
		return bookId;
	}

	public void setBookId(int bookId) {
		this.bookId = bookId;
	}

}
