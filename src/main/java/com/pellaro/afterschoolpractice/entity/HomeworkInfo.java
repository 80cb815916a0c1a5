/*
 * Describes one homework paragraph for reading practice: its id, study type, text, follow-along
 * audio file, English meaning and whether it is done.
 */
package com.pellaro.afterschoolpractice.entity;

public class HomeworkInfo {

	private int paraId;
	private int studyType;//0朗读  1背诵
	private String content;
	private String voxfile;//跟读的音频文件
	private String meanEngLish;
	private int isDone;//0未做
	
	
	/**
	 * isDone is a primitive int, so a new object reads 0, the not-done value, until setIsDone is
	 * called.
	 */
	public int getIsDone() {
		return isDone;
	}
	public void setIsDone(int isDone) {
		this.isDone = isDone;
	}
	public String getVoxfile() {
		return voxfile;
	}
	public void setVoxfile(String voxfile) {
		this.voxfile = voxfile;
	}
	
	public int getParaId() {
		return paraId;
	}
	public void setParaId(int paraId) {
		this.paraId = paraId;
	}
	public int getStudyType() {
		return studyType;
	}
	public void setStudyType(int studyType) {
		this.studyType = studyType;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getMeanEngLish() {
		return meanEngLish;
	}
	public void setMeanEngLish(String meanEngLish) {
		this.meanEngLish = meanEngLish;
	}
	
	
	
}
