/*
 * Holds a paper's numeric id and name with plain getters and setters; the fields stay 0 and null
 * until set.
 */
package com.pellaro.bw.mytestlibrary.entity;

/**
 * 题库目录中的试卷（同 DirectorydetailsModel）
 */
public class BookDirectorydetailsModel {

	private int paperId;
	private String name;

	public int getPaperId() {
		return paperId;
	}

	public void setPaperId(int paperId) {
		this.paperId = paperId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
