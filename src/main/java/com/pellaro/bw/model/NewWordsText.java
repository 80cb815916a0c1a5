/*
 * Holds a new word with its meaning, keyed by an int wordInfoId. The word itself and its meaning
 * are kept as strings.
 */
package com.pellaro.bw.model;

/**
 * 生词
 */
public class NewWordsText {

	private int wordInfoId;
	private String words;
	private String mean;

	public int getWordInfoId() {
		return wordInfoId;
	}

	public void setWordInfoId(int wordInfoId) {
		this.wordInfoId = wordInfoId;
	}

	public String getWords() {
		return words;
	}

	public void setWords(String words) {
		this.words = words;
	}

	public String getMean() {
		return mean;
	}

	public void setMean(String mean) {
		this.mean = mean;
	}

}
