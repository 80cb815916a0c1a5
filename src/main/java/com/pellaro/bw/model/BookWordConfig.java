/*
 * Plain holder for one test-configuration row, mapped by afinal's @Table to the SQLite table
 * bw_book_word_config. It records how words and examples are picked for a book or a paper: yes/no
 * switches such as is_scope, is_free, is_help, is_read and is_trans are Strings, while the
 * per-unit and per-kind counts are ints that read 0 until set. Each get/set pair copies its field
 * unchanged, with no validation, so the rules for combining the settings live with whoever reads
 * them.
 */
package com.pellaro.bw.model;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * @Description: 级特征配置
 */
@Table(name = "bw_book_word_config")
public class BookWordConfig
{

    /**
     * Local int key, kept apart from bw_book_word_config_id, which carries the configuration
     * table's own key; both read 0 on a new object.
     */
    private int id;
    /** 配置表主键*/
    private int bw_book_word_config_id;
    /** 类型 0图书，1试卷*/
    private String type;
    /** 图书主键*/
    private String bw_book_id;
    /** 试卷主键*/
    private String bw_book_word_id;
    /** 测试名称*/
    private String test_name;
    /** 出版社或试卷编码*/
    private String publisher_book;
    /** 文件地址*/
    private String file_url;
    /** 是否按照关联范围选择*/
    private String is_scope;
    /** 是否自由选择*/
    private String is_free;
    /** 是否为帮助提示*/
    private String is_help;
    /** 是否为全拼写题型*/
    private String is_all_spell_question_type;
    /** 是否按照单元总数量选择生词*/
    private String is_unit_word_num;
    
    /** 生词选择顺序*/
    private String word_order;
    /** 正序或倒序（原顺序不变）*/
    private String asc_or_desc;
    /** 单元生词数量*/
    private int unit_word_num;
    /** 词条数量*/
    private int property_num;
    /** 意群数量*/
    private int pro_mean_num;
    /** 词组数量*/
    private int phrase_num;
    /** 真题例句数量*/
    private int mean_true_example_num;
    /** 教材例句数量*/
    private int mean_jiaocai_example_num;
    /** 普通例句数量*/
    private int mean_normal_example_num;
    /** 词汇总量来源*/
    private String word_sum_source;
    /** 词汇总量来源图书/试卷*/
    private String word_sum_source_book_id;
    /** 首选例句方式*/
    private String first_select_example;
    /** 是否使用普通例句*/
    private String is_use_normal_example;
    /** 是否可查看例句来源*/
    private String is_view_exa_src;
    /** 是否朗读*/
    private String is_read;
    /** 是否翻译*/
    private String is_trans;
    
    public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getBw_book_word_config_id() {
		return bw_book_word_config_id;
	}
	public void setBw_book_word_config_id(int bw_book_word_config_id) {
		this.bw_book_word_config_id = bw_book_word_config_id;
	}
	/**
	 * type is text, "0" for book and "1" for paper; bw_book_id or bw_book_word_id then names the
	 * target, and nothing here checks that the matching one is set or that the other is empty.
	 */
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getBw_book_id() {
		return bw_book_id;
	}
	public void setBw_book_id(String bw_book_id) {
		this.bw_book_id = bw_book_id;
	}
	public String getBw_book_word_id() {
		return bw_book_word_id;
	}
	public void setBw_book_word_id(String bw_book_word_id) {
		this.bw_book_word_id = bw_book_word_id;
	}
	public String getTest_name() {
		return test_name;
	}
	public void setTest_name(String test_name) {
		this.test_name = test_name;
	}
	public String getPublisher_book() {
		return publisher_book;
	}
	public void setPublisher_book(String publisher_book) {
		this.publisher_book = publisher_book;
	}
	public String getFile_url() {
		return file_url;
	}
	public void setFile_url(String file_url) {
		this.file_url = file_url;
	}
	/**
	 * The is_* switches are Strings rather than booleans, so a null value is possible and callers
	 * must decide what it means.
	 */
	public String getIs_scope() {
		return is_scope;
	}
	public void setIs_scope(String is_scope) {
		this.is_scope = is_scope;
	}
	public String getIs_free() {
		return is_free;
	}
	public void setIs_free(String is_free) {
		this.is_free = is_free;
	}
	public String getIs_help() {
		return is_help;
	}
	public void setIs_help(String is_help) {
		this.is_help = is_help;
	}
	public String getIs_all_spell_question_type() {
		return is_all_spell_question_type;
	}
	public void setIs_all_spell_question_type(String is_all_spell_question_type) {
		this.is_all_spell_question_type = is_all_spell_question_type;
	}
	public String getIs_unit_word_num() {
		return is_unit_word_num;
	}
	public void setIs_unit_word_num(String is_unit_word_num) {
		this.is_unit_word_num = is_unit_word_num;
	}
	/**
	 * word_order and asc_or_desc are free text; no set of allowed values is enforced here.
	 */
	public String getWord_order() {
		return word_order;
	}
	public void setWord_order(String word_order) {
		this.word_order = word_order;
	}
	public String getAsc_or_desc() {
		return asc_or_desc;
	}
	public void setAsc_or_desc(String asc_or_desc) {
		this.asc_or_desc = asc_or_desc;
	}
	/**
	 * A plain int with no bounds, so 0 or a negative count passes through untouched.
	 */
	public int getUnit_word_num() {
		return unit_word_num;
	}
	public void setUnit_word_num(int unit_word_num) {
		this.unit_word_num = unit_word_num;
	}
	public int getProperty_num() {
		return property_num;
	}
	public void setProperty_num(int property_num) {
		this.property_num = property_num;
	}
	public int getPro_mean_num() {
		return pro_mean_num;
	}
	public void setPro_mean_num(int pro_mean_num) {
		this.pro_mean_num = pro_mean_num;
	}
	public int getPhrase_num() {
		return phrase_num;
	}
	public void setPhrase_num(int phrase_num) {
		this.phrase_num = phrase_num;
	}
	/**
	 * The true, textbook and normal example counts are independent ints; nothing caps their sum or
	 * ties them to is_use_normal_example.
	 */
	public int getMean_true_example_num() {
		return mean_true_example_num;
	}
	public void setMean_true_example_num(int mean_true_example_num) {
		this.mean_true_example_num = mean_true_example_num;
	}
	public int getMean_jiaocai_example_num() {
		return mean_jiaocai_example_num;
	}
	public void setMean_jiaocai_example_num(int mean_jiaocai_example_num) {
		this.mean_jiaocai_example_num = mean_jiaocai_example_num;
	}
	public int getMean_normal_example_num() {
		return mean_normal_example_num;
	}
	public void setMean_normal_example_num(int mean_normal_example_num) {
		this.mean_normal_example_num = mean_normal_example_num;
	}
	/**
	 * word_sum_source picks where the word total comes from, and word_sum_source_book_id names
	 * that book or paper; the two are set separately.
	 */
	public String getWord_sum_source() {
		return word_sum_source;
	}
	public void setWord_sum_source(String word_sum_source) {
		this.word_sum_source = word_sum_source;
	}
	public String getWord_sum_source_book_id() {
		return word_sum_source_book_id;
	}
	public void setWord_sum_source_book_id(String word_sum_source_book_id) {
		this.word_sum_source_book_id = word_sum_source_book_id;
	}
	public String getFirst_select_example() {
		return first_select_example;
	}
	public void setFirst_select_example(String first_select_example) {
		this.first_select_example = first_select_example;
	}
	public String getIs_use_normal_example() {
		return is_use_normal_example;
	}
	public void setIs_use_normal_example(String is_use_normal_example) {
		this.is_use_normal_example = is_use_normal_example;
	}
	public String getIs_view_exa_src() {
		return is_view_exa_src;
	}
	public void setIs_view_exa_src(String is_view_exa_src) {
		this.is_view_exa_src = is_view_exa_src;
	}
	public String getIs_read() {
		return is_read;
	}
	public void setIs_read(String is_read) {
		this.is_read = is_read;
	}
	public String getIs_trans() {
		return is_trans;
	}
	public void setIs_trans(String is_trans) {
		this.is_trans = is_trans;
	}
	
}
