/*
 * Maps one paragraph of a paper to the paper_paragraph table through afinal's @Table. It is tied
 * to a paper and a book by string ids. It carries English and Chinese text, a separately set
 * processed text and a voice file reference. order_no is an int here, so ordering by it is
 * numeric, unlike the text order_no in Paper. Only plain getters and setters exist.
 */
package com.pellaro.bw.model;

import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "paper_paragraph")
public class PaperParagraph {
    private int id;
    /**
     * An int, so 2 sorts before 10, and an unset value reads as 0 and so ties with the first
     * position.
     */
    private int order_no; //排序
    /**
     * paragraph_id is an int, while paper_id and bw_book_id below are strings, so lookups by paper
     * or book compare text.
     */
    private int paragraph_id;
    private String paper_id; // 试卷id
    private String bw_book_id; // 教材id
    private String makeup_id;
    private String mean_english;
    private String mean_chinese;
    /**
     * A third form of the meaning beside the English and Chinese ones. Nothing here derives it
     * from them, so it must be set on its own.
     */
    private String mean_dealed;
    private String voxfile;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParagraph_id() {
        return paragraph_id;
    }

    public void setParagraph_id(int paragraph_id) {
        this.paragraph_id = paragraph_id;
    }

    public String getPaper_id() {
        return paper_id;
    }

    public void setPaper_id(String paper_id) {
        this.paper_id = paper_id;
    }

    public String getBw_book_id() {
        return bw_book_id;
    }

    public void setBw_book_id(String bw_book_id) {
        this.bw_book_id = bw_book_id;
    }

    public String getMakeup_id() {
        return makeup_id;
    }

    public void setMakeup_id(String makeup_id) {
        this.makeup_id = makeup_id;
    }

    public String getMean_english() {
        return mean_english;
    }

    public void setMean_english(String mean_english) {
        this.mean_english = mean_english;
    }

    public String getMean_chinese() {
        return mean_chinese;
    }

    public void setMean_chinese(String mean_chinese) {
        this.mean_chinese = mean_chinese;
    }

    public String getMean_dealed() {
        return mean_dealed;
    }

    public void setMean_dealed(String mean_dealed) {
        this.mean_dealed = mean_dealed;
    }

    public String getVoxfile() {
        return voxfile;
    }

    public void setVoxfile(String voxfile) {
        this.voxfile = voxfile;
    }

    public int getOrder_no() {
        return order_no;
    }

    public void setOrder_no(int order_no) {
        this.order_no = order_no;
    }
}
