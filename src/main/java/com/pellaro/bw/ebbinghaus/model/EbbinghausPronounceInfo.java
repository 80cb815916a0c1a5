/*
 * Phonetic spellings and audio material names for one word meaning, filled by Gson.
 */
package com.pellaro.bw.ebbinghaus.model;

/**
 * @category 发音
 * 
 */
public class EbbinghausPronounceInfo {
	
	
	private String pronounceID; //发音ID
	
	/**
	 * Shown on the quiz screen wrapped in square brackets.
	 */
	private String brPronounce; //英音音标
	
	private String amrPronounce; //美音音标
	
	private String brMaterial; //英音素材
	
	/**
	 * Used as the file-name part when the audio path for playback is built; the quiz reads neither
	 * the British material nor the American phonetic.
	 */
	private String amrMaterial; //美音素材



	public String getPronounceID() {
		return pronounceID;
	}


	public void setPronounceID(String pronounceID) {
		this.pronounceID = pronounceID;
	}


	public String getBrPronounce() {
		return brPronounce;
	}


	public void setBrPronounce(String brPronounce) {
		this.brPronounce = brPronounce;
	}


	public String getAmrPronounce() {
		return amrPronounce;
	}


	public void setAmrPronounce(String amrPronounce) {
		this.amrPronounce = amrPronounce;
	}


	public String getBrMaterial() {
		return brMaterial;
	}


	public void setBrMaterial(String brMaterial) {
		this.brMaterial = brMaterial;
	}


	public String getAmrMaterial() {
		return amrMaterial;
	}


	public void setAmrMaterial(String amrMaterial) {
		this.amrMaterial = amrMaterial;
	}


	
}
