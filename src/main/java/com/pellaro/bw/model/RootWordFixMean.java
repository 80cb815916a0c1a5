/*
 * Holds one meaning row, which afinal's @Table maps to the rootWordFixMean table, with three int
 * ids, four descriptive Strings and a time String. RootWordFixMeanHC and SufWordFixMean declare
 * the same fields and differ only in table name, so a column change here does not reach them.
 */
package com.pellaro.bw.model;

import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "rootWordFixMean")
public class RootWordFixMean {
    /**
     * The id accessors sit above the field declarations; Java allows this because fields are class
     * members, not locals.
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
    private String property;
    private String chineseMean;
    private String englishMean;
    private String remark;
    /**
     * operateTime is stored as text with no parsing, so sorting on it compares strings.
     */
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
