/*
 * Represents one submitted row, which the type field marks as a part, a section, a question or a
 * part with sub-questions. Alongside the part and section labels it carries the question as a
 * TestRequest, a nullable correctness flag, a score and a stat string, plus several int location
 * fields and a child count. Every field is read and written through plain accessors with no logic.
 */
package com.pellaro.afterschoolpractice.entity;

/**
 * 点提交之后所有的问题会转化成Questions实体类，以方便后期处理
 */
public class Questions {

	/**
	 * isRight is a Boolean, so it has three states: null until set, then true or false; unboxing
	 * it while null throws NullPointerException.
	 */
	private Boolean isRight;
	private int listlocation;
	private int showlocation;
	private String part;// 单词 听音 听句等等
	private String section;// 单词跟读还是单选等等
	private String sectionName;// 听音 听句 单项 口头等题目
	private String sectionDesc;// 题型说明，如：听下面4段录音，选择与你所听到的录音意思相符的图片
	private TestRequest testRequest;// 问题实体类
	private int type;// 0 部分 1 题型 2 问题 3有子问题的部分
	private int requestslocation;
	private int partslocation;
	/**
	 * fatherlocation is the only field given a starting value; -1 keeps an unset value apart from
	 * a real location 0, which every other int location field reads when never set.
	 */
	private int fatherlocation = -1;
	/**
	 * score is an Integer, so it stays null until setScore is called, unlike the int fields.
	 */
	private Integer score;
	/**
	 * questionStatInfo is a single String here, while ExerciseEntity keeps a field of the same
	 * name as a map.
	 */
	private String questionStatInfo;
	private int reportlistlocation;
	private int childrequests;
	public int getPartslocation() {
		return partslocation;
	}

	public void setPartslocation(int partslocation) {
		this.partslocation = partslocation;
	}

	public int getRequestslocation() {
		return requestslocation;
	}

	public void setRequestslocation(int requestslocation) {
		this.requestslocation = requestslocation;
	}

	public int getFatherlocation() {
		return fatherlocation;
	}

	public void setFatherlocation(int fatherlocation) {
		this.fatherlocation = fatherlocation;
	}

	public int getChildrequests() {
		return childrequests;
	}

	public void setChildrequests(int childrequests) {
		this.childrequests = childrequests;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public TestRequest getTestRequest() {
		return testRequest;
	}

	public void setTestRequest(TestRequest testRequest) {
		this.testRequest = testRequest;
	}

	public int getListlocation() {
		return listlocation;
	}

	public void setListlocation(int listlocation) {
		this.listlocation = listlocation;
	}

	public int getShowlocation() {
		return showlocation;
	}

	public void setShowlocation(int showlocation) {
		this.showlocation = showlocation;
	}

	public Boolean getIsRight() {
		return isRight;
	}

	public void setIsRight(Boolean isRight) {
		this.isRight = isRight;
	}

	public int getReportlistlocation() {
		return reportlistlocation;
	}

	public void setReportlistlocation(int reportlistlocation) {
		this.reportlistlocation = reportlistlocation;
	}

	public String getPart() {
		return part;
	}

	public void setPart(String part) {
		this.part = part;
	}

	public String getSection() {
		return section;
	}

	public void setSection(String section) {
		this.section = section;
	}

	public String getSectionName() {
		return sectionName;
	}

	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}

	public String getSectionDesc() {
		return sectionDesc;
	}

	public void setSectionDesc(String sectionDesc) {
		this.sectionDesc = sectionDesc;
	}

	public Integer getScore() {
		return score;
	}

	public void setScore(Integer score) {
		this.score = score;
	}

	public String getQuestionStatInfo() {
		return questionStatInfo;
	}

	public void setQuestionStatInfo(String questionStatInfo) {
		this.questionStatInfo = questionStatInfo;
	}

}
