/*
 * Holds one word row, marked with afinal's @Table annotation so it maps to the "Word" table. It
 * links a word to its root or affix meaning through wordFixMeanId.
 */
package com.pellaro.bw.model;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * Table "Word": 词根词缀下的单词
 */
@Table(name = "Word")
public class Word {

	/**
	 * id is this row's own key. wordId separately identifies the word, so two rows may share a
	 * wordId under different meanings.
	 */
	private int id;
	/**
	 * wordFixMeanId holds the int id of the meaning that this word belongs under.
	 */
	private int wordFixMeanId;
	private int wordId;
	private String word;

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

	public int getWordId() {
		return wordId;
	}

	public void setWordId(int wordId) {
		this.wordId = wordId;
	}

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

}
