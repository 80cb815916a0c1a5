/*
 * Holds per-book values: counts, a name, type codes, a picture and file url, a lock flag and an
 * update time. The fields are a mix of public and private, and the public ones can be written
 * directly without the setters. Every value is a String except lock, which is an int.
 */
package com.pellaro.bw.model;

public class StudyRecord {
    private String picture;
    /**
     * Public fields like this one are reachable both directly and through their accessors, so a
     * write by either path is seen by the other.
     */
    public String paperCount;
    public String fileUrl;
    public String wordCount;
    /**
     * whiteWordNum, blackWordNum and grayWordNum are private Strings. Arithmetic on them needs
     * parsing, and a null or non-numeric value makes Integer.parseInt throw.
     */
    private String whiteWordNum;
    public String BGWWord;
    public String bookId;
    /**
     * gapDay is a String too, so any day arithmetic needs a conversion first.
     */
    private String gapDay;
    public String progress;
    public String updateTime;
    private String blackWordNum;
    public String paperNum;
    /**
     * bookType and bookType2 are independent Strings; setting one does not touch the other.
     */
    public String bookType;
    public String bookType2;
    private String wordNum;
    /**
     * lock is the only int field, and it reads 0 until set.
     */
    public int lock;
    public String bookName;
    private String grayWordNum;

    public String getWordNum() {
        return wordNum;
    }

    public void setWordNum(String wordNum) {
        this.wordNum = wordNum;
    }

    public int getLock() {
        return lock;
    }

    public void setLock(int lock) {
        this.lock = lock;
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

    public String getGapDay() {
        return gapDay;
    }

    public void setGapDay(String gapDay) {
        this.gapDay = gapDay;
    }

    public String getGrayWordNum() {
        return grayWordNum;
    }

    public void setGrayWordNum(String grayWordNum) {
        this.grayWordNum = grayWordNum;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getPaperNum() {
        return paperNum;
    }

    public void setPaperNum(String paperNum) {
        this.paperNum = paperNum;
    }

    public String getBookType() {
        return bookType;
    }

    public void setBookType(String bookType) {
        this.bookType = bookType;
    }


    public String getBookType2() {
        return bookType2;
    }

    public void setBookType2(String bookType2) {
        this.bookType2 = bookType2;
    }


    public String getWordCount() {
        return wordCount;
    }

    public void setWordCount(String wordCount) {
        this.wordCount = wordCount;
    }

    public String getBGWWord() {
        return BGWWord;
    }

    /**
     * The parameter name bGWWord differs in case from the field, so the plain assignment targets
     * the field without needing this.
     */
    public void setBGWWord(String bGWWord) {
        BGWWord = bGWWord;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getPaperCount() {
        return paperCount;
    }

    public void setPaperCount(String paperCount) {
        this.paperCount = paperCount;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

}
