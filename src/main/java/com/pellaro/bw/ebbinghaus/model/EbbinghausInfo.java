/*
 * One review entry as parsed from the JSON list the quiz screen receives: the ids that identify
 * the item, the word itself and its meaning.
 */
package com.pellaro.bw.ebbinghaus.model;

/**
 * @category 艾宾浩斯记忆测试
 * 
 */
public class EbbinghausInfo {
	
	/**
	 * Used both to find the downloaded book record for audio and as the prefix of the audio path.
	 */
	private String bwBookId;// 书籍id
	private String paperId;// 试卷id
	private String wordId;//单词ID
	private String makeupId;//补记忆ID
	/**
	 * Copied into each submitted record as wordInfoId, together with paperId and makeupId.
	 */
	private String bwBookWordInfoId;//提交数据时,唯一标记码
	
	private String word;//单词
	
	/**
	 * The quiz reads this and its pronounce object for every entry shown, so both are expected in
	 * each JSON item.
	 */
	private EbbinghausWordmean wordMean; //词义

	
	public String getBwBookWordInfoId() {
		return bwBookWordInfoId;
	}

	public void setBwBookWordInfoId(String bwBookWordInfoId) {
		this.bwBookWordInfoId = bwBookWordInfoId;
	}

	public String getMakeupId() {
		return makeupId;
	}

	public void setMakeupId(String makeupId) {
		this.makeupId = makeupId;
	}

	public String getBwBookId() {
		return bwBookId;
	}

	public void setBwBookId(String bwBookId) {
		this.bwBookId = bwBookId;
	}

	public String getPaperId() {
		return paperId;
	}

	public void setPaperId(String paperId) {
		this.paperId = paperId;
	}

	public String getWordId() {
		return wordId;
	}

	public void setWordId(String wordId) {
		this.wordId = wordId;
	}

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

	public EbbinghausWordmean getWordMean() {
		return wordMean;
	}

	public void setWordMean(EbbinghausWordmean wordMean) {
		this.wordMean = wordMean;
	}

	

	

}
