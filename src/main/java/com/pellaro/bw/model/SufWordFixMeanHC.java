/*
 * Holds one row of the sufWordFixMeanHC SQLite table for the Afinal ORM, which takes the table
 * name from the @Table annotation and each column name from a field name. Its fields match
 * WordFixMean's, with an extra wordFixDescId. Plain getters and setters read and write the fields
 * and do no checks.
 */
package com.pellaro.bw.model;

import net.tsz.afinal.annotation.sqlite.Table;

@Table(name="sufWordFixMeanHC")
public class SufWordFixMeanHC {
	private int id;
	private int wordFixMeanId;
	/**
	 * wordFixDescId, wordFixMeanId and wordFixId are all ints, so any of them left unset reads 0.
	 */
	private int wordFixDescId;
	private int wordFixId;
	private String property;
	private String chineseMean;
	private String englishMean;
	private String remark;
	private String operateTime;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getWordFixMeanId() {
		return wordFixMeanId;
	}
	public void setWordFixMeanId(int wordFixMeanId) {
		this.wordFixMeanId = wordFixMeanId;
	}
	public int getWordFixDescId() {
		return wordFixDescId;
	}
	public void setWordFixDescId(int wordFixDescId) {
		this.wordFixDescId = wordFixDescId;
	}
	public int getWordFixId() {
		return wordFixId;
	}
	public void setWordFixId(int wordFixId) {
		this.wordFixId = wordFixId;
	}
	public String getProperty() {
		return property;
	}
	public void setProperty(String property) {
		this.property = property;
	}
	public String getChineseMean() {
		return chineseMean;
	}
	public void setChineseMean(String chineseMean) {
		this.chineseMean = chineseMean;
	}
	public String getEnglishMean() {
		return englishMean;
	}
	public void setEnglishMean(String englishMean) {
		this.englishMean = englishMean;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getOperateTime() {
		return operateTime;
	}
	public void setOperateTime(String operateTime) {
		this.operateTime = operateTime;
	}
	
}
