/*
 * Holds one student's figures for the teacher list screens as a plain mutable bean. The adapters
 * read its Strings and ints and show them as they are. Counts are ints, while progress and
 * accuracy values are Strings prepared by whoever fills the bean. Nothing here computes one value
 * from another or checks that they agree. The practice getters and setters use the "Proctice"
 * spelling for the error, correct and accuracy fields, and callers must use those exact names.
 */
package com.pellaro.bw.teacher.model;

/**
 * @Type TeacherModel.java
 */
public class TeacherModel {
	private int userId;//学生Id
	private String userName;//姓名
	private String userNum;//学号
	private String wordProgress;//单词进度
	private String practiceProgress;//练习进度
	private String articleProgress;//作文进度
	private int practiceTotal;//练习总次数
	private int procticeFalse;//练习错误数
	private int procticeTrue;//练习正确数
	/**
	 * Stored as given and not derived from procticeTrue and practiceTotal, so a caller that
	 * updates the counts must also set this value.
	 */
	private String procticeAccuracy;//练习正确率
	private int articleTotal;//作文提交总次数
	private int articleFalse;//作文错误数
	private int articleTrue;//作文正确数
	/**
	 * Likewise independent of articleTrue and articleTotal.
	 */
	private String articleAccuracy;//作文正确率
	
	private String BGWWord;//默写的本周默写
	private String wordAccuracy;//本周单词学习正确率
	
	
	public int getProcticeTrue() {
		return procticeTrue;
	}
	public void setProcticeTrue(int procticeTrue) {
		this.procticeTrue = procticeTrue;
	}
	public int getArticleTotal() {
		return articleTotal;
	}
	public void setArticleTotal(int articleTotal) {
		this.articleTotal = articleTotal;
	}
	public String getPracticeProgress() {
		return practiceProgress;
	}
	public void setPracticeProgress(String practiceProgress) {
		this.practiceProgress = practiceProgress;
	}
	public String getWordAccuracy() {
		return wordAccuracy;
	}
	public void setWordAccuracy(String wordAccuracy) {
		this.wordAccuracy = wordAccuracy;
	}
	public String getUserNum() {
		return userNum;
	}
	public void setUserNum(String userNum) {
		this.userNum = userNum;
	}
	public int getProcticeFalse() {
		return procticeFalse;
	}
	public void setProcticeFalse(int procticeFalse) {
		this.procticeFalse = procticeFalse;
	}
	public int getArticleFalse() {
		return articleFalse;
	}
	public void setArticleFalse(int articleFalse) {
		this.articleFalse = articleFalse;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public String getBGWWord() {
		return BGWWord;
	}
	/**
	 * The parameter differs from the field only by the case of its first letter, so the assignment
	 * reaches the field without needing "this".
	 */
	public void setBGWWord(String bGWWord) {
		BGWWord = bGWWord;
	}
	public String getArticleProgress() {
		return articleProgress;
	}
	public void setArticleProgress(String articleProgress) {
		this.articleProgress = articleProgress;
	}
	public String getProcticeAccuracy() {
		return procticeAccuracy;
	}
	public void setProcticeAccuracy(String procticeAccuracy) {
		this.procticeAccuracy = procticeAccuracy;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getArticleAccuracy() {
		return articleAccuracy;
	}
	public void setArticleAccuracy(String articleAccuracy) {
		this.articleAccuracy = articleAccuracy;
	}
	public int getArticleTrue() {
		return articleTrue;
	}
	public void setArticleTrue(int articleTrue) {
		this.articleTrue = articleTrue;
	}
	public int getPracticeTotal() {
		return practiceTotal;
	}
	public void setPracticeTotal(int practiceTotal) {
		this.practiceTotal = practiceTotal;
	}
	public String getWordProgress() {
		return wordProgress;
	}
	public void setWordProgress(String wordProgress) {
		this.wordProgress = wordProgress;
	}
}
