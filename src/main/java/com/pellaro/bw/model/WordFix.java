/*
 * Maps one row of the WordFix table through Afinal's @Table annotation, and each field becomes a
 * column of the same name. The class only stores values, and its accessors do no checks.
 */
package com.pellaro.bw.model;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 *@Description: 单词词素表
 */
@Table(name = "WordFix")
public class WordFix {
	private int id;
	/**
	 *词素ID
	 */
	private int wordFixId;
	/**
	 *词素
	 */
	private String fixWord;
	/**
	 *类型
	 */
	private String type;
	/**
	 *词素意思数量
	 */
	private int meanNum;
	/**
	 *备注
	 */
	private String remark;
	private String status;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getWordFixId() {
		return wordFixId;
	}
	public void setWordFixId(int wordFixId) {
		this.wordFixId = wordFixId;
	}
	public String getFixWord() {
		return fixWord;
	}
	public void setFixWord(String fixWord) {
		this.fixWord = fixWord;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public int getMeanNum() {
		return meanNum;
	}
	public void setMeanNum(int meanNum) {
		this.meanNum = meanNum;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
}
