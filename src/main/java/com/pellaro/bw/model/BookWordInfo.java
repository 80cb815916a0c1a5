/*
 * Holds one word entry of a book's word list, mapped by afinal's @Table to the table
 * bwBookWordInfo. It ties a word to its book, paper and makeup rule through String ids, carries an
 * int sum and level, two flags telling whether the word belongs to the book or was added, and the
 * entry's content as both JSON and HTML text. Accessors only copy fields, with no checks.
 */
package com.pellaro.bw.model;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * @Description: 当前图书生词主表
 */
@Table(name = "bwBookWordInfo")
public class BookWordInfo
{

    /**
     * Local int id, separate from the String _id below; the two must not be confused when looking
     * entries up.
     */
    private int id;
    /**
     * 服务器图书词汇本ID
     */
    private String _id;
    /**
     * 图书单词主键ID
     */
    private String bwBookWordInfoId;
    /** 组包规则项ID */
    private String makeupId;
    /**
     * 图书主键ID
     */
    private String bwBookId;
    /**
     * 试卷打包规则ID
     */
    private String paperId;
    /**
     * 单词ID
     */
    private String wordId;
    /** 词条序号 */
    private int wordNo;
    /**
     * 单词 使用+号和`号拼写
     */
    private String word;
    /**
     * 词频+音节难度
     */
    private int wordSum;

    /**
     * Uncommented int beside wordSum; the class only stores it and computes no link between the
     * two.
     */
    private int wordSumLevel;
    /**
     * 当前图书原有的单词标识
     */
    private boolean isBookWord;
    /**
     * 当前图书额外增加的单词标识
     */
    private boolean isPaperWord;

    /**
     * JSON and HTML forms of the entry's content, both plain Strings; nothing here keeps them in
     * step, so updating one leaves the other as it was.
     */
    private String contentJson;

    private String contentHtml;

    /** 更新时间 */
    private String updateTime;

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    /**
     * Accessor names keep the leading underscore (get_id, set_id) to match the field _id.
     */
    public String get_id()
    {
        return _id;
    }

    public void set_id(String _id)
    {
        this._id = _id;
    }

    public String getBwBookWordInfoId()
    {
        return bwBookWordInfoId;
    }

    public void setBwBookWordInfoId(String bwBookWordInfoId)
    {
        this.bwBookWordInfoId = bwBookWordInfoId;
    }

    public String getMakeupId()
    {
        return makeupId;
    }

    public void setMakeupId(String makeupId)
    {
        this.makeupId = makeupId;
    }

    public String getBwBookId()
    {
        return bwBookId;
    }

    public void setBwBookId(String bwBookId)
    {
        this.bwBookId = bwBookId;
    }

    public String getPaperId()
    {
        return paperId;
    }

    public void setPaperId(String paperId)
    {
        this.paperId = paperId;
    }

    public String getWordId()
    {
        return wordId;
    }

    public void setWordId(String wordId)
    {
        this.wordId = wordId;
    }

    public int getWordNo()
    {
        return wordNo;
    }

    public void setWordNo(int wordNo)
    {
        this.wordNo = wordNo;
    }

    public String getWord()
    {
        return word;
    }

    public void setWord(String word)
    {
        this.word = word;
    }

    public int getWordSum()
    {
        return wordSum;
    }

    public void setWordSum(int wordSum)
    {
        this.wordSum = wordSum;
    }

    public int getWordSumLevel()
    {
        return wordSumLevel;
    }

    public void setWordSumLevel(int wordSumLevel)
    {
        this.wordSumLevel = wordSumLevel;
    }

    /**
     * The boolean accessors drop the "is" prefix on the setter only (isPaperWord()/setPaperWord);
     * the two flags are independent, so an entry can be marked as both or neither.
     */
    public boolean isPaperWord()
    {
        return isPaperWord;
    }

    public void setPaperWord(boolean isPaperWord)
    {
        this.isPaperWord = isPaperWord;
    }

    public boolean isBookWord()
    {
        return isBookWord;
    }

    public void setBookWord(boolean isBookWord)
    {
        this.isBookWord = isBookWord;
    }

    public String getContentHtml()
    {
        return contentHtml;
    }

    public void setContentHtml(String contentHtml)
    {
        this.contentHtml = contentHtml;
    }

    public String getContentJson()
    {
        return contentJson;
    }

    public void setContentJson(String contentJson)
    {
        this.contentJson = contentJson;
    }

    public String getUpdateTime()
    {
        return updateTime;
    }

    public void setUpdateTime(String updateTime)
    {
        this.updateTime = updateTime;
    }
}
