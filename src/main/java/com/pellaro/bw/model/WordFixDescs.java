/*
 * Maps one row of the WordFixDescs table through Afinal's @Table annotation, with the same field
 * layout as WordFixDesc. Afinal names columns after fields, so this table's suffix meaning id
 * column is suffixMeamId. Any query or copy between the two classes must use that spelling.
 */
package com.pellaro.bw.model;

import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "WordFixDescs")
public class WordFixDescs  {
	private int id;
	//记录按单词ID存词素
	private int wordFixDescId;
	//原单词记录ID
	private String bwBookWordInfoId;
	//原单词ID
	private String wordId;
	//词素解析类型
	private String fixType;
	
	//原单词ID
	private String baseWordId;
	//前缀意思记录ID
	private String prefixMeanId;
	//后缀意思记录ID 
	private String suffixMeamId;
	//词干意思记录ID 
	private String rootMeanId;
	
	//词素解析描述
	private String fixDesc;
	//用户ID 
	private String userId;
	//操作时间 	
	private String operateTime;
	
	//原单词
	private String baseWord;
	//前缀
	private String prefix;
	//后缀
	private String suffix;
	//词干
	private String root;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * wordFixDescId is an int and reads 0 until set, while the other ids in this class are strings
	 * and read null.
	 */
	public int getWordFixDescId() {
		return wordFixDescId;
	}
	public void setWordFixDescId(int wordFixDescId) {
		this.wordFixDescId = wordFixDescId;
	}
	public String getBwBookWordInfoId() {
		return bwBookWordInfoId;
	}
	public void setBwBookWordInfoId(String bwBookWordInfoId) {
		this.bwBookWordInfoId = bwBookWordInfoId;
	}
	public String getWordId() {
		return wordId;
	}
	public void setWordId(String wordId) {
		this.wordId = wordId;
	}
	public String getFixType() {
		return fixType;
	}
	public void setFixType(String fixType) {
		this.fixType = fixType;
	}
	public String getBaseWordId() {
		return baseWordId;
	}
	public void setBaseWordId(String baseWordId) {
		this.baseWordId = baseWordId;
	}
	public String getPrefixMeanId() {
		return prefixMeanId;
	}
	public void setPrefixMeanId(String prefixMeanId) {
		this.prefixMeanId = prefixMeanId;
	}
	/**
	 * The accessor pair keeps the suffixMeamId spelling, so code copying from WordFixDesc calls
	 * getSuffixMeanId there and setSuffixMeamId here.
	 */
	public String getSuffixMeamId() {
		return suffixMeamId;
	}
	public void setSuffixMeamId(String suffixMeamId) {
		this.suffixMeamId = suffixMeamId;
	}
	public String getRootMeanId() {
		return rootMeanId;
	}
	public void setRootMeanId(String rootMeanId) {
		this.rootMeanId = rootMeanId;
	}
	public String getFixDesc() {
		return fixDesc;
	}
	public void setFixDesc(String fixDesc) {
		this.fixDesc = fixDesc;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	/**
	 * operateTime is stored as a plain string with no format check.
	 */
	public String getOperateTime() {
		return operateTime;
	}
	public void setOperateTime(String operateTime) {
		this.operateTime = operateTime;
	}
	public String getBaseWord() {
		return baseWord;
	}
	public void setBaseWord(String baseWord) {
		this.baseWord = baseWord;
	}
	public String getPrefix() {
		return prefix;
	}
	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}
	public String getSuffix() {
		return suffix;
	}
	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}
	public String getRoot() {
		return root;
	}
	public void setRoot(String root) {
		this.root = root;
	}
	

}
