/*
 * Holds a material's intro text and its list of chaptersModel entries, both returned as given; the
 * list is kept by reference.
 */
package com.pellaro.bw.student.Model;

import java.util.List;

/**
 * 教材详情
 */
public class TeachMatrielDetailModel {

	private String intro;
	private List<chaptersModel> chapters;

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public List<chaptersModel> getChapters() {
		return chapters;
	}

	public void setChapters(List<chaptersModel> chapters) {
		this.chapters = chapters;
	}

}
