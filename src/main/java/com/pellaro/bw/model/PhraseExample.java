/*
 * Maps one example sentence to the phraseExample table via afinal's @Table; PhraseWordVO keeps a
 * list of these. Besides the English and Chinese text, a row holds int flags for exam point and
 * three kinds of favourite. It also holds level, test type and test name codes, a source, an
 * original sentence and a related word. Everything sits behind plain accessors, and the int fields
 * default to 0 until set.
 */
package com.pellaro.bw.model;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * @ClassName: PhraseExample 
 * @Description: 短语例句容器
 */
@Table(name = "phraseExample")
public class PhraseExample {
	private int id; //自增
	
	private int exampleID; //例句id

	private int phraseID; //释义id
	
	private String exampleEnglish; //例句英文
	
	private String exampleChinese; //例句中文
	
	/**
	 * An int flag whose encoding is not stated here; it reads 0 until set.
	 */
	private int isFormalQuestion; //是否考点
	
	/**
	 * The favourite flags do not share one encoding. isFormal and isJiaocai use 0 for yes and 1
	 * for no, while isAdage uses 1 for yes and 0 for no. A fresh object's default 0 therefore
	 * reads as yes for the first two and no for isAdage.
	 */
	private int isFormal; //是否收藏真题邢块(0是、1否)
	
	private int isAdage; //是否收藏高考习惯用语邢块(1是、0否)
	
	private int isJiaocai; //是否收藏教材邢块(0是、1否)

	private int bwLevel;

	private int testType;

	/**
	 * An int despite its name, unlike Paper's string test_name.
	 */
	private int testName;

	private String source;

	private String srcSentence;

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

	public int getPhraseID() {
		return phraseID;
	}

	public void setPhraseID(int phraseID) {
		this.phraseID = phraseID;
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

	public String getRelateWord() {
		return relateWord;
	}

	public void setRelateWord(String relateWord) {
		this.relateWord = relateWord;
	}
}
