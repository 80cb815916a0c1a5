/*
 * Holds one example sentence for a word meaning as Gson fills it from the review JSON; it is plain
 * data with getters and setters and no logic.
 */
package com.pellaro.bw.ebbinghaus.model;

/**
 * @category 例句
 * 
 */
public class EbbinghausExampleInfo {
	
	/**
	 * Gson matches JSON keys to these field names exactly, so renaming a field stops it from being
	 * filled.
	 */
	private String exampleID;//例句ID
	private String exampleEnglish;//例句英文
	private String exampleChinese;//例句中文
	/**
	 * The is* flags are stored as strings, not booleans, so they hold whatever text the JSON
	 * carries and must be compared as text.
	 */
	private String isFormalQuestion;//是否是真题例句
	private String isFormal;//是否是正式例句
	private String isAdage;//是否是名言例句
	private String isJiaocai;//是否是教材例句
	/**
	 * Level, exam type and name, source and origin are free text; the quiz screen reads none of
	 * this class's fields.
	 */
	private String bwLevel;//级别
	private String testType;//考试类别
	private String testName;//考试名称
	private String source;//单词来源
	private String srcSentence;//单词出处
	private String relateWord;//相关单词

	
	
	public String getExampleID() {
		return exampleID;
	}
	public void setExampleID(String exampleID) {
		this.exampleID = exampleID;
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
	public String getIsFormalQuestion() {
		return isFormalQuestion;
	}
	public void setIsFormalQuestion(String isFormalQuestion) {
		this.isFormalQuestion = isFormalQuestion;
	}
	public String getIsFormal() {
		return isFormal;
	}
	public void setIsFormal(String isFormal) {
		this.isFormal = isFormal;
	}
	public String getIsAdage() {
		return isAdage;
	}
	public void setIsAdage(String isAdage) {
		this.isAdage = isAdage;
	}
	public String getIsJiaocai() {
		return isJiaocai;
	}
	public void setIsJiaocai(String isJiaocai) {
		this.isJiaocai = isJiaocai;
	}
	public String getBwLevel() {
		return bwLevel;
	}
	public void setBwLevel(String bwLevel) {
		this.bwLevel = bwLevel;
	}
	public String getTestType() {
		return testType;
	}
	public void setTestType(String testType) {
		this.testType = testType;
	}
	public String getTestName() {
		return testName;
	}
	public void setTestName(String testName) {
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
