/*
 * One answer record sent back after the quiz; AddSubmitData fills one per answered word, and
 * EbbJsonUtils turns the list into the upload string.
 */
package com.pellaro.bw.ebbinghaus.model;

/**
 * @category 艾宾浩斯记忆测试提交数据
 * 
 */
public class EbbinghausSubmitDataInfo {

	private String wordMeanID;// 词义ID

	private String paperId;// 试卷id

	private String makeupId;// 补记忆ID
	
	/**
	 * Takes the entry's bwBookWordInfoId, not its wordId.
	 */
	private String wordInfoId;// 记录试题唯一标识


	public String getWordInfoId() {
		return wordInfoId;
	}

	public void setWordInfoId(String wordInfoId) {
		this.wordInfoId = wordInfoId;
	}

	public String getMakeupId() {
		return makeupId;
	}

	public void setMakeupId(String makeupId) {
		this.makeupId = makeupId;
	}

	public String getPaperId() {
		return paperId;
	}

	public void setPaperId(String paperId) {
		this.paperId = paperId;
	}
	
	public String getWordMeanID() {
		return wordMeanID;
	}

	public void setWordMeanID(String wordMeanID) {
		this.wordMeanID = wordMeanID;
	}

}
