/*
 * Holds one chapter's name, its grey, white and black word counts, and its text progress, all as
 * Strings with a getter and setter each.
 */
package com.pellaro.bw.student.Model;

public class chaptersModel {

	//chapterName	String	章节名称
	//grayWordNum	int	未掌握单词数量
	//whiteWordNum	int	白单词数量
	//blackWordNum	int	黑单词数量
	//progress	int	课文进度
	private String chapterName;
    /**
     * Spelled grayWordNum as in TeachMatrielStudyModel, while DirectorydetailsModel uses greyWord,
     * so copying between them cannot rely on matching names.
     */
    private String grayWordNum;
    private String whiteWordNum;
    private String blackWordNum;
    /**
     * progress is a String here, where DirectorydetailsModel keeps an int articleProgress.
     */
    private String progress;
	public String getProgress() {
		return progress;
	}
	public void setProgress(String progress) {
		this.progress = progress;
	}
	public String getGrayWordNum() {
		return grayWordNum;
	}
	public void setGrayWordNum(String grayWordNum) {
		this.grayWordNum = grayWordNum;
	}
	public String getBlackWordNum() {
		return blackWordNum;
	}
	public void setBlackWordNum(String blackWordNum) {
		this.blackWordNum = blackWordNum;
	}
	public String getWhiteWordNum() {
		return whiteWordNum;
	}
	public void setWhiteWordNum(String whiteWordNum) {
		this.whiteWordNum = whiteWordNum;
	}
	public String getChapterName() {
		return chapterName;
	}
	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}
	
}
