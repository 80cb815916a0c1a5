/*
 * Holds the content of one question, covering every question kind in one type: choice options and
 * type, explanation texts, reference answers, source passages, fill, match and answer text, the
 * correct answer, the user's own answer, a composite key, and a score for each kind. All are plain
 * getters and setters with no checks or defaults, so any field not filled by the loader stays null
 * (or 0 for testChoiceType). Adapters read the reference answers and write answer as the user
 * works.
 */
package com.pellaro.afterschoolpractice.entity;

/**
 * 题目内容
 */
public class TopicSet {

	private String testChoice;
	/**
	 * A primitive, so 0 when never set, unlike the boxed score fields below.
	 */
	private int testChoiceType;
	private String parse;
	private String testParse;
	/**
	 * The four numbered explanations pair with the four numbered reference answers below; the code
	 * here does not tie them together.
	 */
	private String testParseOne;
	private String testParseTwo;
	private String testParseThree;
	private String testParseFour;
	private String testAnswer;
	/**
	 * Filladapter counts how many of these four are non-blank, using StringUtils.isNullOrEmpty, to
	 * decide how many boxes to show. Example: One and Three set and the rest null gives two boxes;
	 * none set still gives one.
	 */
	private String testAnswerOne;
	private String testAnswerTwo;
	private String testAnswerThree;
	private String testAnswerFour;
	/**
	 * Ten numbered source text fields; the code here only stores them.
	 */
	private String testOriginalOne;
	private String testOriginalTwo;
	private String testOriginalThree;
	private String testOriginalFour;
	private String testOriginalFive;
	private String testOriginalSix;
	private String testOriginalSeven;
	private String testOriginalEight;
	private String testOriginalNine;
	private String testOriginalTen;
	private String testFill;
	private String testAnswerQuestion;
	private String testMatch;
	private String testMatchCorrect;
	/**
	 * Kept apart from answer below, which holds what the user entered.
	 */
	private String testRightAnswer;
	/**
	 * The user's answer. For fill questions Filladapter stores the blanks joined with "_" and a
	 * single space for each empty blank, e.g. "cat_ _dog", and splits it on "_" to show it again.
	 */
	private String answer;
	/**
	 * Composite key object; it is only stored and returned here.
	 */
	private TopicSetID complexKey;
	/**
	 * The four scores are boxed, so a kind with no score reads null rather than 0.
	 */
	private Integer testChoiceScore;
	private Integer testFillScore;
	private Integer testMatchScore;
	private Integer testAnswerScore;

	public String getTestChoice() {
		return testChoice;
	}

	public void setTestChoice(String testChoice) {
		this.testChoice = testChoice;
	}

	public int getTestChoiceType() {
		return testChoiceType;
	}

	public void setTestChoiceType(int testChoiceType) {
		this.testChoiceType = testChoiceType;
	}

	public String getParse() {
		return parse;
	}

	public void setParse(String parse) {
		this.parse = parse;
	}

	public String getTestParse() {
		return testParse;
	}

	public void setTestParse(String testParse) {
		this.testParse = testParse;
	}

	public String getTestParseOne() {
		return testParseOne;
	}

	public void setTestParseOne(String testParseOne) {
		this.testParseOne = testParseOne;
	}

	public String getTestParseTwo() {
		return testParseTwo;
	}

	public void setTestParseTwo(String testParseTwo) {
		this.testParseTwo = testParseTwo;
	}

	public String getTestParseThree() {
		return testParseThree;
	}

	public void setTestParseThree(String testParseThree) {
		this.testParseThree = testParseThree;
	}

	public String getTestParseFour() {
		return testParseFour;
	}

	public void setTestParseFour(String testParseFour) {
		this.testParseFour = testParseFour;
	}

	public String getTestAnswer() {
		return testAnswer;
	}

	public void setTestAnswer(String testAnswer) {
		this.testAnswer = testAnswer;
	}

	public String getTestAnswerOne() {
		return testAnswerOne;
	}

	public void setTestAnswerOne(String testAnswerOne) {
		this.testAnswerOne = testAnswerOne;
	}

	public String getTestAnswerTwo() {
		return testAnswerTwo;
	}

	public void setTestAnswerTwo(String testAnswerTwo) {
		this.testAnswerTwo = testAnswerTwo;
	}

	public String getTestAnswerThree() {
		return testAnswerThree;
	}

	public void setTestAnswerThree(String testAnswerThree) {
		this.testAnswerThree = testAnswerThree;
	}

	public String getTestAnswerFour() {
		return testAnswerFour;
	}

	public void setTestAnswerFour(String testAnswerFour) {
		this.testAnswerFour = testAnswerFour;
	}

	public String getTestOriginalOne() {
		return testOriginalOne;
	}

	public void setTestOriginalOne(String testOriginalOne) {
		this.testOriginalOne = testOriginalOne;
	}

	public String getTestOriginalTwo() {
		return testOriginalTwo;
	}

	public void setTestOriginalTwo(String testOriginalTwo) {
		this.testOriginalTwo = testOriginalTwo;
	}

	public String getTestOriginalThree() {
		return testOriginalThree;
	}

	public void setTestOriginalThree(String testOriginalThree) {
		this.testOriginalThree = testOriginalThree;
	}

	public String getTestOriginalFour() {
		return testOriginalFour;
	}

	public void setTestOriginalFour(String testOriginalFour) {
		this.testOriginalFour = testOriginalFour;
	}

	public String getTestOriginalFive() {
		return testOriginalFive;
	}

	public void setTestOriginalFive(String testOriginalFive) {
		this.testOriginalFive = testOriginalFive;
	}

	public String getTestOriginalSix() {
		return testOriginalSix;
	}

	public void setTestOriginalSix(String testOriginalSix) {
		this.testOriginalSix = testOriginalSix;
	}

	public String getTestOriginalSeven() {
		return testOriginalSeven;
	}

	public void setTestOriginalSeven(String testOriginalSeven) {
		this.testOriginalSeven = testOriginalSeven;
	}

	public String getTestOriginalEight() {
		return testOriginalEight;
	}

	public void setTestOriginalEight(String testOriginalEight) {
		this.testOriginalEight = testOriginalEight;
	}

	public String getTestOriginalNine() {
		return testOriginalNine;
	}

	public void setTestOriginalNine(String testOriginalNine) {
		this.testOriginalNine = testOriginalNine;
	}

	public String getTestOriginalTen() {
		return testOriginalTen;
	}

	public void setTestOriginalTen(String testOriginalTen) {
		this.testOriginalTen = testOriginalTen;
	}

	public String getTestFill() {
		return testFill;
	}

	public void setTestFill(String testFill) {
		this.testFill = testFill;
	}

	public String getTestAnswerQuestion() {
		return testAnswerQuestion;
	}

	public void setTestAnswerQuestion(String testAnswerQuestion) {
		this.testAnswerQuestion = testAnswerQuestion;
	}

	public String getTestMatch() {
		return testMatch;
	}

	public void setTestMatch(String testMatch) {
		this.testMatch = testMatch;
	}

	public String getTestMatchCorrect() {
		return testMatchCorrect;
	}

	public void setTestMatchCorrect(String testMatchCorrect) {
		this.testMatchCorrect = testMatchCorrect;
	}

	public String getTestRightAnswer() {
		return testRightAnswer;
	}

	public void setTestRightAnswer(String testRightAnswer) {
		this.testRightAnswer = testRightAnswer;
	}

	public String getAnswer() {
		return answer;
	}

	/**
	 * Filladapter calls this after every change in a box, so the value always reflects the current
	 * boxes.
	 */
	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public TopicSetID getComplexKey() {
		return complexKey;
	}

	public void setComplexKey(TopicSetID complexKey) {
		this.complexKey = complexKey;
	}

	public Integer getTestChoiceScore() {
		return testChoiceScore;
	}

	public void setTestChoiceScore(Integer testChoiceScore) {
		this.testChoiceScore = testChoiceScore;
	}

	public Integer getTestFillScore() {
		return testFillScore;
	}

	public void setTestFillScore(Integer testFillScore) {
		this.testFillScore = testFillScore;
	}

	public Integer getTestMatchScore() {
		return testMatchScore;
	}

	public void setTestMatchScore(Integer testMatchScore) {
		this.testMatchScore = testMatchScore;
	}

	public Integer getTestAnswerScore() {
		return testAnswerScore;
	}

	public void setTestAnswerScore(Integer testAnswerScore) {
		this.testAnswerScore = testAnswerScore;
	}

}
