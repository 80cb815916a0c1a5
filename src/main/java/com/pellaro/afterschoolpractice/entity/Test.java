/*
 * Maps a row of the "Test" table through the afinal @Table annotation: an id, a testId and the
 * testContent text.
 */
package com.pellaro.afterschoolpractice.entity;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 试题（书籍数据库）
 */
@Table(name = "Test")
public class Test {

	private int id;
	private int testId;
	private String testContent;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getTestId() {
		return testId;
	}

	public void setTestId(int testId) {
		this.testId = testId;
	}

	public String getTestContent() {
		return testContent;
	}

	public void setTestContent(String testContent) {
		this.testContent = testContent;
	}

}
