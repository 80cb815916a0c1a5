/*
 * Maps one meaning row to the sufWordFixMean table through afinal's @Table, using exactly the
 * field set of RootWordFixMean and RootWordFixMeanHC. Nothing is shared through a common
 * superclass, so a new column has to be added to each of the three classes by hand.
 */
package com.pellaro.bw.model;

import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "sufWordFixMean")
public class SufWordFixMean {
    /**
     * The id accessors come before its declaration, which Java permits for fields.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    private int id;
    private int wordFixMeanId;
    private int wordFixDescId;
    private int wordFixId;
    /**
     * property, the two meanings and remark are Strings that start null, and no getter substitutes
     * a default.
     */
    private String property;
    private String chineseMean;
    private String englishMean;
    private String remark;
    private String operateTime;

    public int getWordFixMeanId() {
        return wordFixMeanId;
    }

    public void setWordFixMeanId(int wordFixMeanId) {
        this.wordFixMeanId = wordFixMeanId;
    }

    public int getWordFixDescId() {
        return wordFixDescId;
    }

    public void setWordFixDescId(int wordFixDescId) {
        this.wordFixDescId = wordFixDescId;
    }

    public int getWordFixId() {
        return wordFixId;
    }

    public void setWordFixId(int wordFixId) {
        this.wordFixId = wordFixId;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getChineseMean() {
        return chineseMean;
    }

    public void setChineseMean(String chineseMean) {
        this.chineseMean = chineseMean;
    }

    public String getEnglishMean() {
        return englishMean;
    }

    public void setEnglishMean(String englishMean) {
        this.englishMean = englishMean;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getOperateTime() {
        return operateTime;
    }

    public void setOperateTime(String operateTime) {
        this.operateTime = operateTime;
    }
}
