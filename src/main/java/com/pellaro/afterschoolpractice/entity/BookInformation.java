/*
 * Carries a book's identifiers as a plain bean: user, test and makeup module ids, book id, paper
 * id and book type, each read and written through its own getter and setter.
 */
package com.pellaro.afterschoolpractice.entity;

public class BookInformation {
	private String userId;
	// 测试模块号
	private String testId;
	// 作业补助模块号
	private String makeupId;
	// 书籍id
	private String bookId;
	// 试卷Id
	private Integer paperId;
	// 书籍类型
	private String bookType2;
	
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getTestId() {
		return testId;
	}

	public void setTestId(String testId) {
		this.testId = testId;
	}
	
	public String getMakeupId() {
		return makeupId;
	}

	public void setMakeupId(String makeupId) {
		this.makeupId = makeupId;
	}

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public Integer getPaperId() {
		return paperId;
	}

	public void setPaperId(Integer paperId) {
		this.paperId = paperId;
	}

	public String getBookType2() {
		return bookType2;
	}

	public void setBookType2(String bookType2) {
		this.bookType2 = bookType2;
	}
	

}
