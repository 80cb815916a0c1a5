/*
 * Maps one row of the WordMean table through Afinal's @Table annotation, with each column named
 * after its field. It links a wordMeanId to an int wordId and stores the property, English and
 * Chinese meaning, subject, usages and discrimination text. The accessors do no checks.
 */
package com.pellaro.bw.model;

import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "WordMean")
public class WordMean {
	private int id;
	//单词含义ID
	private int wordMeanId;
	//单词记录ID 
	private int wordId;	
	//单词词性					
	private String wordProperty;	
	//单词英文含义
	private String meanEnglishi;
	//单词中文含义
	private String meanChinese;
	//单词所属科目
	private String wordSubjeck;			
	//单词用法
	private String usages;
	//单词辨析
	private String discriminate;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getWordMeanId() {
		return wordMeanId;
	}
	public void setWordMeanId(int wordMeanId) {
		this.wordMeanId = wordMeanId;
	}
	/**
	 * wordId is an int here but a String in WordFixDesc and Words, so joins across them need a
	 * conversion.
	 */
	public int getWordId() {
		return wordId;
	}
	public void setWordId(int wordId) {
		this.wordId = wordId;
	}
	public String getWordProperty() {
		return wordProperty;
	}
	public void setWordProperty(String wordProperty) {
		this.wordProperty = wordProperty;
	}
	/**
	 * The accessor names follow the field spellings meanEnglishi and wordSubjeck, and Afinal uses
	 * those same spellings as column names.
	 */
	public String getMeanEnglishi() {
		return meanEnglishi;
	}
	public void setMeanEnglishi(String meanEnglishi) {
		this.meanEnglishi = meanEnglishi;
	}
	public String getMeanChinese() {
		return meanChinese;
	}
	public void setMeanChinese(String meanChinese) {
		this.meanChinese = meanChinese;
	}
	public String getWordSubjeck() {
		return wordSubjeck;
	}
	public void setWordSubjeck(String wordSubjeck) {
		this.wordSubjeck = wordSubjeck;
	}
	public String getDiscriminate() {
		return discriminate;
	}
	public void setDiscriminate(String discriminate) {
		this.discriminate = discriminate;
	}
	public String getUsages() {
		return usages;
	}
	public void setUsages(String usages) {
		this.usages = usages;
	}							
	
}
