/*
 * Maps one row of the wordMeanExample table through Afinal's @Table annotation; note the table
 * name starts with a lowercase w. Each column is named after its field. A row ties an exampleID to
 * a wordMeanID and stores English and Chinese text, several int flags, a level, test ids, a
 * source, a source sentence and related words. The accessors only read and write fields.
 */
package com.pellaro.bw.model;

import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "wordMeanExample")
public class WordMeanExample  {
	private int id;
	//单词含义用例ID
	private int exampleID;
	//单词含义ID
	private String wordMeanID;
	//单词含义用例英文
	private String exampleEnglish;	
	//单词含义用例中文
	private String exampleChinese;
	//是否是改编的题目
	private int isFormalQuestion;
	//是否是原题目
	private int isFormal;
	//是否是名言
	private int isAdage;
	//是否是教材用例
	private int isJiaocai;
	//用例的难度
	private int bwLevel;	
	//测试的类型id
	private int testType;
	//测试的名称id
	private int testName;
	//题目或者句子来源
	private String source;
	//原句子
	private String srcSentence;	
	//相关的单词id
	private String relateWord;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getExampleID() {
		return exampleID;
	}
	public void setExampleID(int exampleID) {
		this.exampleID = exampleID;
	}
	/**
	 * wordMeanID is a String here while WordMean.wordMeanId is an int, so matching an example to
	 * its meaning needs a conversion.
	 */
	public String getWordMeanID() {
		return wordMeanID;
	}
	public void setWordMeanID(String wordMeanID) {
		this.wordMeanID = wordMeanID;
	}
	public String getExampleEnglish() {
		return exampleEnglish;
	}
	public void setExampleEnglish(String exampleEnglish) {
		this.exampleEnglish = exampleEnglish;
	}
	public String getExampleChinese() {
		return exampleChinese;
	}
	public void setExampleChinese(String exampleChinese) {
		this.exampleChinese = exampleChinese;
	}
	/**
	 * The is* flags, bwLevel, testType and testName are ints that read 0 until set, and no range
	 * is checked here.
	 */
	public int getIsFormalQuestion() {
		return isFormalQuestion;
	}
	public void setIsFormalQuestion(int isFormalQuestion) {
		this.isFormalQuestion = isFormalQuestion;
	}
	public int getIsFormal() {
		return isFormal;
	}
	public void setIsFormal(int isFormal) {
		this.isFormal = isFormal;
	}
	public int getIsAdage() {
		return isAdage;
	}
	public void setIsAdage(int isAdage) {
		this.isAdage = isAdage;
	}
	public int getIsJiaocai() {
		return isJiaocai;
	}
	public void setIsJiaocai(int isJiaocai) {
		this.isJiaocai = isJiaocai;
	}
	public int getBwLevel() {
		return bwLevel;
	}
	public void setBwLevel(int bwLevel) {
		this.bwLevel = bwLevel;
	}
	public int getTestType() {
		return testType;
	}
	public void setTestType(int testType) {
		this.testType = testType;
	}
	public int getTestName() {
		return testName;
	}
	public void setTestName(int testName) {
		this.testName = testName;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public String getSrcSentence() {
		return srcSentence;
	}
	public void setSrcSentence(String srcSentence) {
		this.srcSentence = srcSentence;
	}
	/**
	 * relateWord is stored as a single string; this class does not split or check it.
	 */
	public String getRelateWord() {
		return relateWord;
	}
	public void setRelateWord(String relateWord) {
		this.relateWord = relateWord;
	}

}
