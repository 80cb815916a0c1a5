/*
 * Holds one test question, which afinal's @Table maps to the Question table. It links to its
 * option title through the String quesOptionTitleId and to a pronunciation through the int
 * pronounceID. Only plain accessors are defined.
 */
package com.pellaro.bw.model;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 试题
 */
@Table(name = "Question")
public class Question {
    private int id;
    private String _id;
    private String quesOptionTitleId;
    /**
     * Starts at -100 instead of 0, so a Question whose pronounceID was never set can be told apart
     * from one set to 0.
     */
    private int pronounceID = -100;
    /**
     * type is a bare int with no constants declared here; its meaning comes from whoever sets it.
     */
    private int type;
    private int bwBookId;
    private int makeupId;
    private int paperId;
    private int orderNo;
    /**
     * updateTime is kept as a String and never parsed, so any ordering by it is textual.
     */
    private String updateTime;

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

    public int getPronounceID() {
        return pronounceID;
    }

    public void setPronounceID(int pronounceID) {
        this.pronounceID = pronounceID;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getBwBookId() {
        return bwBookId;
    }

    public void setBwBookId(int bwBookId) {
        this.bwBookId = bwBookId;
    }

    public int getMakeupId() {
        return makeupId;
    }

    public void setMakeupId(int makeupId) {
        this.makeupId = makeupId;
    }

    public int getPaperId() {
        return paperId;
    }

    public void setPaperId(int paperId) {
        this.paperId = paperId;
    }

    public int getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
