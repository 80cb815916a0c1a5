/*
 * Maps one meaning of a word form to the preWordFixMean table via afinal's @Table. It links by int
 * ids to a meaning, a grammar description and a word change. It holds part of speech, Chinese and
 * English meanings, a remark and a time as text. Fields have plain accessors only;
 * PreWordFixMeanHC declares the same fields for a different table.
 */
package com.pellaro.bw.model;

import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "preWordFixMean")
public class PreWordFixMean {
	/**
	 * Local key, separate from wordFixMeanId. A fresh object has 0 in every int field until it is
	 * set.
	 */
	private int id;
	
	private int wordFixMeanId; //词汇意思id
	
	private int wordFixDescId; //词汇语法id
	
	private int wordFixId; //单词变化id

	private String property; //词性
	
	private String chineseMean; //中文意思
	
	private String englishMean; //英文意思
	
	private String remark; //备注
	
	/**
	 * Text with no format fixed here, so comparing two values needs callers to agree on one
	 * pattern.
	 */
	private String operateTime; //时间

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
