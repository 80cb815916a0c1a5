/*
 * Holds one answer option as a flat bean that afinal's @Table maps to the QuesOption table. It
 * shares every field name with QuesOptionTitle apart from quesOptionTitleId. That field is a
 * String, the same type as QuesOptionTitle's _id and Question's quesOptionTitleId. There is no
 * logic: every member is a plain getter or setter.
 */
package com.pellaro.bw.model;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 问题选项
 */
@Table(name = "QuesOption")
public class QuesOption {
    private int id;
    /**
     * Two identifiers coexist here, the int id and this String _id. Code that looks a row up must
     * pick which one it means, because nothing ties them together.
     */
    private String _id;
    private String quesOptionTitleId;
    /**
     * Kept as an int here, whereas QuesOptionTitle declares exampleId as a String, so copying
     * between the two needs a conversion.
     */
    private int exampleId;
    private String optionCode;
    private int wordId;
    private int wordMeanId;
    private String emanEnglish;
    private String meanChinese;
    private int orderNo;
    /**
     * rightAnswer is a String rather than a boolean, so its format is set by whoever fills it; no
     * getter here interprets it.
     */
    private String rightAnswer;
    private String content;
    /**
     * Int fields such as this one read 0 until set, so a stored 0 cannot be told apart from a
     * value that was never assigned.
     */
    private int bwBookWordInfoId;
    private String word;
    private String wordProperty;
    /**
     * otherWord and otherWordType are paired Strings, each null until its setter runs.
     */
    private String otherWord;
    private String otherWordType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getQuesOptionTitleId() {
        return quesOptionTitleId;
    }

    public void setQuesOptionTitleId(String quesOptionTitleId) {
        this.quesOptionTitleId = quesOptionTitleId;
    }

    public int getExampleId() {
        return exampleId;
    }

    public void setExampleId(int exampleId) {
        this.exampleId = exampleId;
    }

    public String getOptionCode() {
        return optionCode;
    }

    public void setOptionCode(String optionCode) {
        this.optionCode = optionCode;
    }

    public int getBwBookWordInfoId() {
        return bwBookWordInfoId;
    }

    public void setBwBookWordInfoId(int bwBookWordInfoId) {
        this.bwBookWordInfoId = bwBookWordInfoId;
    }

    public int getWordId() {
        return wordId;
    }

    public void setWordId(int wordId) {
        this.wordId = wordId;
    }

    public int getWordMeanId() {
        return wordMeanId;
    }

    public void setWordMeanId(int wordMeanId) {
        this.wordMeanId = wordMeanId;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getWordProperty() {
        return wordProperty;
    }

    public void setWordProperty(String wordProperty) {
        this.wordProperty = wordProperty;
    }

    public String getEmanEnglish() {
        return emanEnglish;
    }

    public void setEmanEnglish(String emanEnglish) {
        this.emanEnglish = emanEnglish;
    }

    public String getMeanChinese() {
        return meanChinese;
    }

    public void setMeanChinese(String meanChinese) {
        this.meanChinese = meanChinese;
    }

    public int getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getOtherWord() {
        return otherWord;
    }

    public void setOtherWord(String otherWord) {
        this.otherWord = otherWord;
    }

    public String getOtherWordType() {
        return otherWordType;
    }

    public void setOtherWordType(String otherWordType) {
        this.otherWordType = otherWordType;
    }
}
