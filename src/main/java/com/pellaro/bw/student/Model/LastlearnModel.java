/*
 * Holds a set of ids and book types in boxed types, so absent values stay null; paperId and
 * makeupId are stored as Long but read back as Integer.
 */
package com.pellaro.bw.student.Model;

public class LastlearnModel {

	private Long paperId;
	private Integer bookType2;
	private Integer bookType;
	private Long makeupId;
	private Long bookId;
	/**
	 * A null id stays null; otherwise intValue keeps only the low 32 bits, so 2147483648 reads
	 * back as -2147483648.
	 */
	public Integer getPaperId() {
		return paperId == null ? null : paperId.intValue();
	}
	public void setPaperId(Long paperId) {
		this.paperId = paperId;
	}
	public Integer getBookType2() {
		return bookType2;
	}
	public void setBookType2(Integer bookType2) {
		this.bookType2 = bookType2;
	}
	public Integer getBookType() {
		return bookType;
	}
	public void setBookType(Integer bookType) {
		this.bookType = bookType;
	}
	public Integer getMakeupId() {
		return makeupId == null ? null : makeupId.intValue();
	}
	public void setMakeupId(Long makeupId) {
		this.makeupId = makeupId;
	}
	public Long getBookId() {
		return bookId;
	}
	public void setBookId(Long bookId) {
		this.bookId = bookId;
	}

}
