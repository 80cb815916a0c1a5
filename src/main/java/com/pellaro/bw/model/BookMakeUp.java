/*
 * Holds one book-section row, marked with afinal's @Table annotation so it maps to the
 * "BookMakeUp" table. It has two int ids (id, iid) and string fields for makeup_id, name and
 * parent_id.
 */
package com.pellaro.bw.model;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * Table "BookMakeUp": 书籍章节
 */
@Table(name = "BookMakeUp")
public class BookMakeUp {

	private int id;
	private int iid;
	/**
	 * makeup_id and parent_id are strings and id and iid are ints, so a value from one pair must
	 * be converted before it is compared with the other.
	 */
	private String makeup_id;
	private String name;
	private String parent_id;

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

	public String getMakeup_id() {
		return makeup_id;
	}

	public void setMakeup_id(String makeup_id) {
		this.makeup_id = makeup_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParent_id() {
		return parent_id;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}

}
