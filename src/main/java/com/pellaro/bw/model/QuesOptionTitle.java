/*
 * Holds the stem of a question, which afinal's @Table maps to the QuesOptionTitle table. Its
 * fields mirror QuesOption almost one for one, except that it has no quesOptionTitleId of its own
 * and stores exampleId as a String. Every method is a getter or setter with no checks.
 */
package com.pellaro.bw.model;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 问题选项主体
 */
@Table(name = "QuesOptionTitle")
public class QuesOptionTitle {
    private int id;
    /**
     * A String here but an int in QuesOption, so a value such as "12" must be parsed before it can
     * be stored on an option.
     */
    private String exampleId;
    /**
     * Its String type matches the quesOptionTitleId held by QuesOption and Question; the int id is
     * a separate value.
     */
    private String _id;
    private String optionCode;
    private int wordId;
    private int wordMeanId;
    private String word;
    private String wordProperty;
    private String emanEnglish;
    private String meanChinese;
    /**
     * orderNo is an int defaulting to 0, so items that were never given an order all compare equal
     * on it.
     */
    private int orderNo;
    private String rightAnswer;
    private String content;
    /**
     * Left at 0 until setBwBookWordInfoId runs; like the other int ids here, it is never
     * validated.
     */
    private int bwBookWordInfoId;
    /**
     * Unlike the int fields, these Strings start null, so callers must handle a missing otherWord.
     */
    private String otherWord;
    private String otherWordType;


    public String getExampleId() {
        return exampleId;
    }

    public void setExampleId(String exampleId) {
        this.exampleId = exampleId;
    }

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
