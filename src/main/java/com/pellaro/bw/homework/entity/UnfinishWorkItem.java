/*
 * Bean for one homework entry holding book, homework and display values. id, paperId, workType and
 * downloadState are ints that default to 0, while every other value, including score, answerNum
 * and questionNum, is a String that stays null until set.
 */
package com.pellaro.bw.homework.entity;

/**
 * 一条作业（也存在本地数据库）
 */
public class UnfinishWorkItem {

	/**
	 * A plain int id, separate from bookId, makeupId and homeworkId, which are strings.
	 */
	private int id;
	private String bookId;
	private String makeupId;
	private String homeworkId;
	/**
	 * Holds a path string; nothing here checks that it exists.
	 */
	private String saveBookPath;
	private String progress;
	private String bookName;
	private String bookType;
	private String bookType2;
	private String picture;
	private String courseName;
	private String workSource;
	private String createTime;
	private String teacher;
	/**
	 * paperId is an int while the other ids are strings, so a missing paperId reads as 0.
	 */
	private int paperId;
	private int workType;
	/**
	 * downloadState is a bare int; this class defines no named values for it.
	 */
	private int downloadState;
	/**
	 * score, answerNum and questionNum are numeric-looking strings, so comparing or adding them
	 * needs parsing.
	 */
	private String score;
	private String answerNum;
	private String questionNum;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public String getMakeupId() {
		return makeupId;
	}

	public void setMakeupId(String makeupId) {
		this.makeupId = makeupId;
	}

	public String getHomeworkId() {
		return homeworkId;
	}

	public void setHomeworkId(String homeworkId) {
		this.homeworkId = homeworkId;
	}

	public String getSaveBookPath() {
		return saveBookPath;
	}

	public void setSaveBookPath(String saveBookPath) {
		this.saveBookPath = saveBookPath;
	}

	public String getProgress() {
		return progress;
	}

	public void setProgress(String progress) {
		this.progress = progress;
	}

	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public String getBookType() {
		return bookType;
	}

	public void setBookType(String bookType) {
		this.bookType = bookType;
	}

	public String getBookType2() {
		return bookType2;
	}

	public void setBookType2(String bookType2) {
		this.bookType2 = bookType2;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getWorkSource() {
		return workSource;
	}

	public void setWorkSource(String workSource) {
		this.workSource = workSource;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getTeacher() {
		return teacher;
	}

	public void setTeacher(String teacher) {
		this.teacher = teacher;
	}

	public int getPaperId() {
		return paperId;
	}

	public void setPaperId(int paperId) {
		this.paperId = paperId;
	}

	public int getWorkType() {
		return workType;
	}

	public void setWorkType(int workType) {
		this.workType = workType;
	}

	public int getDownloadState() {
		return downloadState;
	}

	public void setDownloadState(int downloadState) {
		this.downloadState = downloadState;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getAnswerNum() {
		return answerNum;
	}

	public void setAnswerNum(String answerNum) {
		this.answerNum = answerNum;
	}

	public String getQuestionNum() {
		return questionNum;
	}

	public void setQuestionNum(String questionNum) {
		this.questionNum = questionNum;
	}

}
