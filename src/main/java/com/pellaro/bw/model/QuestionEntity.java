/*
 * Names one question set by its string id and its title. QuestionAdapter shows the title.
 */
package com.pellaro.bw.model;

/**
 * 题库中的一套题
 */
public class QuestionEntity {

	private String id;
	private String title;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
