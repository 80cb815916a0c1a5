/*
 * Maps one phrase meaning to the PhraseWordVO table via afinal's @Table. It holds the phrase text,
 * its Chinese and English explanations and a type code. Its example sentences are kept in a
 * separate list of PhraseExample objects that is not stored with the row. That list has to be
 * loaded, filled and saved on its own.
 */
package com.pellaro.bw.model;

import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

/**
 * @ClassName: PhraseWordVO
 * @Description: 短语释义容器
 */
@Table(name = "PhraseWordVO")
public class PhraseWordVO {
	private int id; //自增id

	private int phraseID; //短语id

	/**
	 * A string id, unlike the int phraseID and phraseExplainID, matching the string
	 * bwBookWordInfoId in NonRegular.
	 */
	private String bwBookWordInfoId; //词组(短语)ID
	
	private String phrase; //词组

	private int phraseExplainID; //释义id

	private String explainChinese; //短语中文释义
	
	private String explainEnglish; //短语英文释义

	private int phraseType; //词组类型

	@Transient
	private List<PhraseExample> exampleList; //例句列表

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getPhraseID() {
		return phraseID;
	}

	public void setPhraseID(int phraseID) {
		this.phraseID = phraseID;
	}

	public String getBwBookWordInfoId() {
		return bwBookWordInfoId;
	}

	public void setBwBookWordInfoId(String bwBookWordInfoId) {
		this.bwBookWordInfoId = bwBookWordInfoId;
	}

	public String getPhrase() {
		return phrase;
	}

	public void setPhrase(String phrase) {
		this.phrase = phrase;
	}

	public int getPhraseExplainID() {
		return phraseExplainID;
	}

	public void setPhraseExplainID(int phraseExplainID) {
		this.phraseExplainID = phraseExplainID;
	}

	public String getExplainChinese() {
		return explainChinese;
	}

	public void setExplainChinese(String explainChinese) {
		this.explainChinese = explainChinese;
	}

	public String getExplainEnglish() {
		return explainEnglish;
	}

	public void setExplainEnglish(String explainEnglish) {
		this.explainEnglish = explainEnglish;
	}

	public int getPhraseType() {
		return phraseType;
	}

	public void setPhraseType(int phraseType) {
		this.phraseType = phraseType;
	}

	public List<PhraseExample> getExampleList() {
		return exampleList;
	}

	public void setExampleList(List<PhraseExample> exampleList) {
		this.exampleList = exampleList;
	}
}
