/*
 * Holds one example sentence, mapped by afinal's @Table to the table Example, with its English and
 * Chinese text, a level, and yes/no marks kept as ints. testType, relateWord, source and
 * srcSentence tie the sentence to a word meaning or to an article and the sentence it came from.
 * Accessors only copy fields, with no checks or conversions.
 */
package com.pellaro.bw.model;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * @ClassName: Example
 * @Description: 例句
 */
@Table(name = "Example")
public class Example {
    /** 主键id */
    private int id;
    /** 例句id */
    private int exampleId;
    /** 例句英文 */
    private String exampleEnglish;
    /** 例句中文 */
    private String exampleChinese;
    /**层次*/
    private int bwLevel;
    /**是否标准*/
    private int isFormal;
    /**是否真题中使用*/
    private int isFormalQuestion;
    /**是否谚语*/
    private int isAdage;
    /**是否教材*/
    private int isJiaocai;
    /**0单词，1文章*/
    private int testType;
    /**词义主键id*/
    private String relateWord;
    /**测试名称*/
    private int testName;
    /**文章主键id*/
    private String source;
    /**句子主键id*/
    private String srcSentence;
    /**
     * id and exampleId are separate ints; both read 0 on a new object.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getExampleId() {
        return exampleId;
    }

    public void setExampleId(int exampleId) {
        this.exampleId = exampleId;
    }

    public String getExampleEnglish() {
        return exampleEnglish;
    }

    public void setExampleEnglish(String exampleEnglish) {
        this.exampleEnglish = exampleEnglish;
    }

    public String getExampleChinese() {
        return exampleChinese;
    }

    public void setExampleChinese(String exampleChinese) {
        this.exampleChinese = exampleChinese;
    }

	/**
	 * isFormalQuestion, isFormal, isAdage and isJiaocai are ints rather than booleans, so any int
	 * is accepted; nothing here restricts them to 0 and 1.
	 */
	public int getIsFormalQuestion() {
		return isFormalQuestion;
	}

	public void setIsFormalQuestion(int isFormalQuestion) {
		this.isFormalQuestion = isFormalQuestion;
	}

	public int getIsFormal() {
		return isFormal;
	}

	public void setIsFormal(int isFormal) {
		this.isFormal = isFormal;
	}

	public int getIsAdage() {
		return isAdage;
	}

	public void setIsAdage(int isAdage) {
		this.isAdage = isAdage;
	}

	public int getIsJiaocai() {
		return isJiaocai;
	}

	public void setIsJiaocai(int isJiaocai) {
		this.isJiaocai = isJiaocai;
	}

	/**
	 * bwLevel is an int with no range enforced.
	 */
	public int getBwLevel() {
		return bwLevel;
	}

	public void setBwLevel(int bwLevel) {
		this.bwLevel = bwLevel;
	}

	/**
	 * testType 0 marks a word and 1 an article; for an article, source and srcSentence carry the
	 * article and sentence ids as Strings.
	 */
	public int getTestType() {
		return testType;
	}

	public void setTestType(int testType) {
		this.testType = testType;
	}

	/**
	 * testName is held as an int, not text, so only a number can be stored.
	 */
	public int getTestName() {
		return testName;
	}

	public void setTestName(int testName) {
		this.testName = testName;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getSrcSentence() {
		return srcSentence;
	}

	public void setSrcSentence(String srcSentence) {
		this.srcSentence = srcSentence;
	}

	/**
	 * relateWord holds the meaning key as a String, so a lookup by a numeric key needs a
	 * conversion.
	 */
	public String getRelateWord() {
		return relateWord;
	}

	public void setRelateWord(String relateWord) {
		this.relateWord = relateWord;
	}
	
}
