/*
 * Maps one row of paper_mongodb via afinal's @Table. A row links a paper to its book and makeup
 * item and stores the paper's HTML as a single string. It has several identifier fields, the ints
 * id and iid, the string _id, plus paperId and paperNo, all behind plain accessors with no logic.
 */
package com.pellaro.bw.model;

import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "paper_mongodb")
public class PaperMongodb {
	private int id;

	private int iid;

	/**
	 * Its accessor pair is get_id and set_id, which keep the leading underscore.
	 */
	private String _id;
	
	private String bwBookId;
	
	private String makeupItemId;
	
	private String paperId;

	/**
	 * The whole HTML sits in one column, so loading a row brings its full content into memory.
	 */
	private String contentHtml;
	
	private String paperNo;//试卷编号
	
	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	public int getIid() {
		return iid;
	}

	public void setIid(int iid) {
		this.iid = iid;
	}
	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getBwBookId() {
		return bwBookId;
	}
	
	public void setBwBookId(String bwBookId) {
		this.bwBookId = bwBookId;
	}
	
	public String getMakeupItemId() {
		return makeupItemId;
	}
	
	public void setMakeupItemId(String makeupItemId) {
		this.makeupItemId = makeupItemId;
	}
	
	public String getPaperId() {
		return paperId;
	}
	
	public void setPaperId(String paperId) {
		this.paperId = paperId;
	}
	
	public String getContentHtml() {
		return contentHtml;
	}
	
	public void setContentHtml(String contentHtml) {
		this.contentHtml = contentHtml;
	}
	
	public String getPaperNo() {
		return paperNo;
	}
	
	public void setPaperNo(String paperNo) {
		this.paperNo = paperNo;
	}
	
	
}
