/*
 * Maps one row of the NonRegular table through afinal's @Table annotation. Each row holds a word's
 * part of speech and up to five successive inflected forms. Access is only through plain getters
 * and setters. Nothing checks which forms are filled, so any of the five may be null and callers
 * must test each one.
 */
package com.pellaro.bw.model;

import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "NonRegular")
public class NonRegular {
	/**
	 * The local id and nonRegularId are separate values, so a row is matched to outside data
	 * through nonRegularId, not id.
	 */
	private int id;                            //数据库本地id

	private int nonRegularId; //主键id

	/**
	 * Held as a string although both ids above are ints, so matching on it compares text.
	 */
	private String bwBookWordInfoId; //关联七库id
	
	private String wordProperty; //单词词性
	
	private String oneTransfer; //一次变化
	
	private String twoTransfer; //二次变化
	
	private String threeTransfer; //三次变化
	
	private String fourTransfer; //四次变化
	
	private String fiveTransfer; //五次变化
	


	public int getId() {
		return id;
	}


	public void setId(int id) {
		this.id = id;
	}


	public int getNonRegularId() {
		return nonRegularId;
	}


	public void setNonRegularId(int nonRegularId) {
		this.nonRegularId = nonRegularId;
	}


	public String getBwBookWordInfoId() {
		return bwBookWordInfoId;
	}


	public void setBwBookWordInfoId(String bwBookWordInfoId) {
		this.bwBookWordInfoId = bwBookWordInfoId;
	}


	public String getWordProperty() {
		return wordProperty;
	}


	public void setWordProperty(String wordProperty) {
		this.wordProperty = wordProperty;
	}


	public String getOneTransfer() {
		return oneTransfer;
	}


	public void setOneTransfer(String oneTransfer) {
		this.oneTransfer = oneTransfer;
	}


	public String getTwoTransfer() {
		return twoTransfer;
	}


	public void setTwoTransfer(String twoTransfer) {
		this.twoTransfer = twoTransfer;
	}


	public String getThreeTransfer() {
		return threeTransfer;
	}


	public void setThreeTransfer(String threeTransfer) {
		this.threeTransfer = threeTransfer;
	}


	public String getFourTransfer() {
		return fourTransfer;
	}


	public void setFourTransfer(String fourTransfer) {
		this.fourTransfer = fourTransfer;
	}


	public String getFiveTransfer() {
		return fiveTransfer;
	}


	public void setFiveTransfer(String fiveTransfer) {
		this.fiveTransfer = fiveTransfer;
	}


}
