/*
 * Maps one row of the WordFixMean table through Afinal's @Table annotation, with each column named
 * after its field. Each row ties a wordFixMeanId to a wordFixId and stores property, Chinese and
 * English text, a remark and an operate time.
 */
package com.pellaro.bw.model;

import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "WordFixMean")
public class WordFixMean {
	private int id;
	/**
	 *词素意思ID 
	 */
	private int wordFixMeanId;
	/**
	 *词素ID
	 */
	private int wordFixId;
	/**
	 *词素词性 
	 */
	private String property;
	/**
	 *词素中文意思 
	 */
	private String chineseMean;

	/**
	 *词素英文意思 
	 */
	private String englishMean;
	/**
	 *词素备注意思 
	 */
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
	/**
	 * wordFixId is an int here, as in WordFix, so rows of the two tables can be joined on it
	 * without conversion.
	 */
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
