/*
 * Carries a chapter's name and its reading progress, both as plain strings with matching getters
 * and setters.
 */
package com.pellaro.bw.model;

/**
 * 阅读书籍章节（同 chaptersModel）
 */
public class Chapters {

	private String chapterName;
	/**
	 * progress is text, so any caller that needs a number must parse it.
	 */
	private String progress;

	public String getChapterName() {
		return chapterName;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public String getProgress() {
		return progress;
	}

	public void setProgress(String progress) {
		this.progress = progress;
	}

}
