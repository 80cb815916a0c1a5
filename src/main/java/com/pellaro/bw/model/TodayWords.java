/*
 * Groups a words string, an array of wrongMeans and an int wordInfoId; the class has no @Table
 * annotation.
 */
package com.pellaro.bw.model;

public class TodayWords {

	public String words;
	public String[] wrongMeans;
	private int wordInfoId;
	public String getWords() {
		return words;
	}
	public void setWords(String words) {
		this.words = words;
	}
	/**
	 * Returns the stored array itself, so changes a caller makes to it show in this object.
	 */
	public String[] getWrongMeans() {
		return wrongMeans;
	}
	public void setWrongMeans(String[] wrongMeans) {
		this.wrongMeans = wrongMeans;
	}
	public int getWordInfoId() {
		return wordInfoId;
	}
	public void setWordInfoId(int wordInfoId) {
		this.wordInfoId = wordInfoId;
	}
	
	
}
