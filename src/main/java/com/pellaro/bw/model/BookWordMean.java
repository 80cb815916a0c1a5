/*
 * Holds one meaning of a word, mapped by afinal's @Table to the table BookWordMean, linked to a
 * book word by bwBookWordInfoId and to a word by wordID. English and Chinese meanings are Strings,
 * and isSelfMean marks a made-up meaning. The example list and pronunciation list carry
 * @Transient, so they are left out of the table and stay null until a caller sets them.
 */
package com.pellaro.bw.model;

import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

/**
 * 词义
 */
@Table(name = "BookWordMean")
public class BookWordMean
{
    /** 主键 */
    private int id;
    /** 主键 */
    private int wordMeanID;
    /** 发音ID */
    private int pronounceId;
    /** 服务器图书单词主键ID */
    private String bwBookWordInfoId;
    /** 单词ID */
    private String wordID;
    /** 词条 */
    private String wordProperty;
    /** 英文词义 */
    private String meanEnglishi;
    /** 中文词义 */
    private String meanChinese;
    /** 是否为自造 */
    private boolean isSelfMean;
    /** 例句列表 */
    @Transient
    private List<WordMeanExample> exampleList;

    @Transient
    private List<Pronounce> pronounce;

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public int getWordMeanID()
    {
        return wordMeanID;
    }

    public void setWordMeanID(int wordMeanID)
    {
        this.wordMeanID = wordMeanID;
    }

    public int getPronounceId()
    {
        return pronounceId;
    }

    public void setPronounceId(int pronounceId)
    {
        this.pronounceId = pronounceId;
    }

    public String getBwBookWordInfoId()
    {
        return bwBookWordInfoId;
    }

    public void setBwBookWordInfoId(String bwBookWordInfoId)
    {
        this.bwBookWordInfoId = bwBookWordInfoId;
    }

    public String getWordID()
    {
        return wordID;
    }

    public void setWordID(String wordID)
    {
        this.wordID = wordID;
    }

    public String getWordProperty()
    {
        return wordProperty;
    }

    public void setWordProperty(String wordProperty)
    {
        this.wordProperty = wordProperty;
    }

    public String getMeanEnglishi()
    {
        return meanEnglishi;
    }

    public void setMeanEnglishi(String meanEnglishi)
    {
        this.meanEnglishi = meanEnglishi;
    }

    public String getMeanChinese()
    {
        return meanChinese;
    }

    public void setMeanChinese(String meanChinese)
    {
        this.meanChinese = meanChinese;
    }

    /**
     * Follows the same isX()/setX() naming as the other boolean models, with the "is" dropped only
     * on the setter.
     */
    public boolean isSelfMean()
    {
        return isSelfMean;
    }

    public void setSelfMean(boolean isSelfMean)
    {
        this.isSelfMean = isSelfMean;
    }

    /**
     * Returns the held list itself, not a copy, so changes made by the caller show in this object;
     * null until setExampleList is called.
     */
    public List<WordMeanExample> getExampleList()
    {
        return exampleList;
    }

    public void setExampleList(List<WordMeanExample> exampleList)
    {
        this.exampleList = exampleList;
    }

    public List<Pronounce> getPronounce()
    {
        return pronounce;
    }

    public void setPronounce(List<Pronounce> pronounce)
    {
        this.pronounce = pronounce;
    }

}
