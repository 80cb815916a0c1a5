/*
 * One meaning of a word with its example sentences and pronunciation, filled by Gson from the
 * review JSON. The quiz screen reads its part of speech, Chinese meaning, id and pronounce object.
 */
package com.pellaro.bw.ebbinghaus.model;

import java.util.ArrayList;
import java.util.List;

/**
 * @category 词义
 * 
 */
public class EbbinghausWordmean {

	private String wordMeanID; // 词义ID

	private String wordID;// 单词ID

	private String wordProperty;// 词性

	private String meanEnglishi; // 英文释义

	private String meanChinese; // 中文释义

	/**
	 * Starts as an empty list, so a JSON item without an "Examples" key leaves it empty rather
	 * than null. Gson matches the capitalised field name, so the key must be capitalised too, and
	 * the getter hands out this same list rather than a copy.
	 */
	private ArrayList<EbbinghausExampleInfo> Examples = new ArrayList<EbbinghausExampleInfo>(); // 例句

	private EbbinghausPronounceInfo pronounce; // 发音

	private String updateTime; // 刷新时间

	private String nextShowTime; // 下次显示时间

	/**
	 * Gson maps boolean fields by field name, so the JSON keys are "isSelfMean" and "isRight", not
	 * the getter-style names; missing keys leave them false.
	 */
	private boolean isSelfMean;

	/**
	 * Stays 0 when the JSON omits it.
	 */
	private int doneNum; // 测试次数

	private boolean isRight;// 认识的词汇

	public String getWordMeanID() {
		return wordMeanID;
	}

	public void setWordMeanID(String wordMeanID) {
		this.wordMeanID = wordMeanID;
	}

	public String getWordID() {
		return wordID;
	}

	public void setWordID(String wordID) {
		this.wordID = wordID;
	}

	public String getWordProperty() {
		return wordProperty;
	}

	public void setWordProperty(String wordProperty) {
		this.wordProperty = wordProperty;
	}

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

	

	public List<EbbinghausExampleInfo> getExamples() {
		return Examples;
	}

	public void setExamples(ArrayList<EbbinghausExampleInfo> examples) {
		Examples = examples;
	}

	public EbbinghausPronounceInfo getPronounce() {
		return pronounce;
	}

	public void setPronounce(EbbinghausPronounceInfo pronounce) {
		this.pronounce = pronounce;
	}

	public boolean isSelfMean() {
		return isSelfMean;
	}

	public void setSelfMean(boolean isSelfMean) {
		this.isSelfMean = isSelfMean;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getNextShowTime() {
		return nextShowTime;
	}

	public void setNextShowTime(String nextShowTime) {
		this.nextShowTime = nextShowTime;
	}

	public int getDoneNum() {
		return doneNum;
	}

	public void setDoneNum(int doneNum) {
		this.doneNum = doneNum;
	}

	public boolean isRight() {
		return isRight;
	}

	public void setRight(boolean isRight) {
		this.isRight = isRight;
	}

}
