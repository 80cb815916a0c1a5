/*
 * Unlike the other models here it has no @Table annotation, so afinal does not map it to a table;
 * it is a plain carrier with getters and setters.
 */
package com.pellaro.bw.model;

/**
 * 我的备用7库中的高频错词
 * @ClassName MyWords 
 */
public class MyWords {

	/**
	 * The only private field; the four below are public and can be set without their setters.
	 */
	private int wordInfoId;//(备用)7库
	
	public String makeup;//错词（英文）
	
	public String words;//前三次的错误答案
	
	public String temp;//上一次题目所在的源文件的名字
	
	/**
	 * The array reference is stored and returned as is, so changes a caller makes to it are seen
	 * here. It is null until set.
	 */
	public String[] wrongMeans;//备用中我的错题里的英文拼写或中文部分

	public int getWordInfoId() {
		return wordInfoId;
	}

	public void setWordInfoId(int wordInfoId) {
		this.wordInfoId = wordInfoId;
	}

	public String getMakeup() {
		return makeup;
	}

	public void setMakeup(String makeup) {
		this.makeup = makeup;
	}

	public String getWords() {
		return words;
	}

	public void setWords(String words) {
		this.words = words;
	}

	public String getTemp() {
		return temp;
	}

	public void setTemp(String temp) {
		this.temp = temp;
	}

	public String[] getWrongMeans() {
		return wrongMeans;
	}

	public void setWrongMeans(String[] wrongMeans) {
		this.wrongMeans = wrongMeans;
	}

	

}
