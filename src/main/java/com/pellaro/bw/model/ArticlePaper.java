/*
 * Plain data holder for one article row, mapped by the afinal ORM's @Table annotation to the
 * SQLite table "paper". It has no logic: each private field is read and written only through its
 * own get/set pair, which copies the value unchanged with no checks, conversion or defaults beyond
 * Java's own (0 for int, null for String). Coded values such as the content type, status and
 * real-question flag are kept as Strings, so callers compare text such as "1" with equals, not
 * numbers.
 */
package com.pellaro.bw.model;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * @ClassName: ArticlePaper
 * @Description: 文章
 */
@Table(name = "paper")
public class ArticlePaper {

	
	/**主键 */   
	private int id;
	/**试卷主键ID */   
	private int paper_id;
	/**标题 */   
	private String title;
	/**内容 */   
	private String content;
	/**内容类型 1:文字 2:语音 3:视频 4:文件 */   
	private String  content_type ;
	/**处理后内容*/   
	private String content_deal ;
	/**问题*/   
	private String question ;
	/**备注*/   
	private String remark ;
	/**文件地址 */   
	private String file_url ;
	/**视频文件地址*/   
	private String file_video_url ;
	/**翻译*/   
	private String translation ;
	/**题目个数*/   
	private int question_sum ;
	/**答案解析*/   
	private String explains ;
	/**试题类型*/   
	private String question_type ;
	/**是否为真题（0：不是，1：是）*/   
	private String is_true_question ;
	/**图书主键ID */   
	private String bw_book_id ;
	/**章*/   
	private int chapter_no ;
	/**节*/   
	private int section_no ;
	/**项目序号*/   
	private int item_no ;
	/** 试卷序号*/   
	private int paper_no ;
	/** 组包ID*/   
	private  String makeup_item_id ;
	/**主题*/   
	private String topic; 
	/**副主题*/   
	private String topic2 ;
	/**写作时间*/   
	private String write_time ;
	/**文体*/   
	private String  Style;
	/**来源类型 */   
	private String  source_type ;
	/**来源描述*/   
	private String source_desc ;
	/**类型*/   
	private String Type ;
	/**层次级别*/   
	private String layer_level ;
	/**教材出版社*/   
	private String  publisher_book;
	/**文章出版社*/   
	private String Publisher ;
	/**文章难度系数*/   
	private String paper_difficult_level ;
	/**文章难度级别*/   
	private String paper_difficult ;
	/**文章生词难度*/   
	private String word_syllable_difficult ;
	/**文章常用词难度 */   
	private String word_frequency_difficult ;
	/**文章句子复杂度*/   
	private String sentence_complex ;
	/**状态 1：入库 2：出库 3：组包*/   
	private String Status ;
	/**拷贝文章主键ID*/   
	private String copy_paper_id ;
	/**内容主键id*/   
	private int content_id ;
	/**处理时间*/   
	private String deal_time ;
	/**操作时间*/   
	private String  operate_time;
	/**分析时间 */   
	private String  analysis_time;
	
	/**
	 * Holds a user identifier as text, like the other cross-references bw_book_id and
	 * copy_paper_id, while paper_id and content_id are ints; callers mixing them must convert.
	 */
	private String user_id;
	/**索引化 0未索引化，1已索引化*/   
	private int Indexed ;
	/**词语比较，0未比较，1已比较*/   
	private int Compared ;
	/**词语比较时间 */   
	private String  compared_time;
	/**词语相似频率 */   
	private int  Similar;
   
	/**
	 * testTempID and testID are camel-case, unlike the snake_case fields above; their accessors
	 * are getTestTempID and getTestID, so renaming a field means renaming its pair too.
	 */
	private String  testTempID;
	private String  testID;
	/**
	 * id is a primitive int, so an instance not yet filled reads 0 here rather than null.
	 */
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * Accessor names keep the field's underscore exactly (getPaper_id, not getPaperId); any code
	 * that looks them up by name depends on that spelling.
	 */
	public int getPaper_id() {
		return paper_id;
	}
	public void setPaper_id(int paper_id) {
		this.paper_id = paper_id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	/**
	 * Returns the type code as text, so a check for the video type compares against "3"; null
	 * means the field was never set, which equals() on a literal handles but calling equals on
	 * this value would not.
	 */
	public String getContent_type() {
		return content_type;
	}
	public void setContent_type(String content_type) {
		this.content_type = content_type;
	}
	public String getContent_deal() {
		return content_deal;
	}
	public void setContent_deal(String content_deal) {
		this.content_deal = content_deal;
	}
	public String getQuestion() {
		return question;
	}
	public void setQuestion(String question) {
		this.question = question;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getFile_url() {
		return file_url;
	}
	public void setFile_url(String file_url) {
		this.file_url = file_url;
	}
	public String getFile_video_url() {
		return file_video_url;
	}
	public void setFile_video_url(String file_video_url) {
		this.file_video_url = file_video_url;
	}
	public String getTranslation() {
		return translation;
	}
	public void setTranslation(String translation) {
		this.translation = translation;
	}
	/**
	 * question_sum is an int count with no bounds enforced; it is not derived from the question
	 * text and is not kept in step with it.
	 */
	public int getQuestion_sum() {
		return question_sum;
	}
	public void setQuestion_sum(int question_sum) {
		this.question_sum = question_sum;
	}
	public String getExplains() {
		return explains;
	}
	public void setExplains(String explains) {
		this.explains = explains;
	}
	public String getQuestion_type() {
		return question_type;
	}
	public void setQuestion_type(String question_type) {
		this.question_type = question_type;
	}
	/**
	 * The real-question flag is a String "0" or "1", not a boolean, and may be null, so code must
	 * treat null as its own case.
	 */
	public String getIs_true_question() {
		return is_true_question;
	}
	public void setIs_true_question(String is_true_question) {
		this.is_true_question = is_true_question;
	}
	public String getBw_book_id() {
		return bw_book_id;
	}
	public void setBw_book_id(String bw_book_id) {
		this.bw_book_id = bw_book_id;
	}
	public int getChapter_no() {
		return chapter_no;
	}
	public void setChapter_no(int chapter_no) {
		this.chapter_no = chapter_no;
	}
	public int getSection_no() {
		return section_no;
	}
	public void setSection_no(int section_no) {
		this.section_no = section_no;
	}
	public int getItem_no() {
		return item_no;
	}
	public void setItem_no(int item_no) {
		this.item_no = item_no;
	}
	public int getPaper_no() {
		return paper_no;
	}
	public void setPaper_no(int paper_no) {
		this.paper_no = paper_no;
	}
	public String getMakeup_item_id() {
		return makeup_item_id;
	}
	public void setMakeup_item_id(String makeup_item_id) {
		this.makeup_item_id = makeup_item_id;
	}
	public String getTopic() {
		return topic;
	}
	public void setTopic(String topic) {
		this.topic = topic;
	}
	public String getTopic2() {
		return topic2;
	}
	public void setTopic2(String topic2) {
		this.topic2 = topic2;
	}
	public String getWrite_time() {
		return write_time;
	}
	public void setWrite_time(String write_time) {
		this.write_time = write_time;
	}
	/**
	 * The field is spelled Style with a capital letter, but the accessor pair is the usual
	 * getStyle/setStyle.
	 */
	public String getStyle() {
		return Style;
	}
	/**
	 * Assigns without "this." because the parameter style differs from the field Style only in
	 * case; renaming the parameter to Style would turn this line into a self-assignment that
	 * leaves the field unchanged. The same holds for the setters of Type, Publisher, Status,
	 * Indexed, Compared and Similar.
	 */
	public void setStyle(String style) {
		Style = style;
	}
	public String getSource_type() {
		return source_type;
	}
	public void setSource_type(String source_type) {
		this.source_type = source_type;
	}
	public String getSource_desc() {
		return source_desc;
	}
	public void setSource_desc(String source_desc) {
		this.source_desc = source_desc;
	}
	public String getType() {
		return Type;
	}
	/**
	 * Type is capitalised while source_type and question_type are not; they are separate fields
	 * with separate accessors.
	 */
	public void setType(String type) {
		Type = type;
	}
	public String getLayer_level() {
		return layer_level;
	}
	public void setLayer_level(String layer_level) {
		this.layer_level = layer_level;
	}
	public String getPublisher_book() {
		return publisher_book;
	}
	public void setPublisher_book(String publisher_book) {
		this.publisher_book = publisher_book;
	}
	public String getPublisher() {
		return Publisher;
	}
	public void setPublisher(String publisher) {
		Publisher = publisher;
	}
	/**
	 * All four difficulty measures and sentence_complex are Strings, so any ranking or averaging
	 * needs parsing by the caller.
	 */
	public String getPaper_difficult_level() {
		return paper_difficult_level;
	}
	public void setPaper_difficult_level(String paper_difficult_level) {
		this.paper_difficult_level = paper_difficult_level;
	}
	public String getPaper_difficult() {
		return paper_difficult;
	}
	public void setPaper_difficult(String paper_difficult) {
		this.paper_difficult = paper_difficult;
	}
	public String getWord_syllable_difficult() {
		return word_syllable_difficult;
	}
	public void setWord_syllable_difficult(String word_syllable_difficult) {
		this.word_syllable_difficult = word_syllable_difficult;
	}
	public String getWord_frequency_difficult() {
		return word_frequency_difficult;
	}
	public void setWord_frequency_difficult(String word_frequency_difficult) {
		this.word_frequency_difficult = word_frequency_difficult;
	}
	public String getSentence_complex() {
		return sentence_complex;
	}
	public void setSentence_complex(String sentence_complex) {
		this.sentence_complex = sentence_complex;
	}
	/**
	 * Status is text ("1", "2", "3"), not an enum, so an unknown value is stored without
	 * complaint.
	 */
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public String getCopy_paper_id() {
		return copy_paper_id;
	}
	public void setCopy_paper_id(String copy_paper_id) {
		this.copy_paper_id = copy_paper_id;
	}
	public int getContent_id() {
		return content_id;
	}
	public void setContent_id(int content_id) {
		this.content_id = content_id;
	}
	/**
	 * Times are kept as raw Strings; nothing here parses them, so their format is whatever the
	 * writer used and sorting them is only textual.
	 */
	public String getDeal_time() {
		return deal_time;
	}
	public void setDeal_time(String deal_time) {
		this.deal_time = deal_time;
	}
	public String getOperate_time() {
		return operate_time;
	}
	public void setOperate_time(String operate_time) {
		this.operate_time = operate_time;
	}
	public String getAnalysis_time() {
		return analysis_time;
	}
	public void setAnalysis_time(String analysis_time) {
		this.analysis_time = analysis_time;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	/**
	 * Indexed and Compared are 0/1 flags held as ints, unlike is_true_question, which is a String;
	 * any int is accepted.
	 */
	public int getIndexed() {
		return Indexed;
	}
	public void setIndexed(int indexed) {
		Indexed = indexed;
	}
	public int getCompared() {
		return Compared;
	}
	public void setCompared(int compared) {
		Compared = compared;
	}
	public String getCompared_time() {
		return compared_time;
	}
	public void setCompared_time(String compared_time) {
		this.compared_time = compared_time;
	}
	/**
	 * Similar is an int that reads 0 until set, so 0 cannot tell "never compared" from "no
	 * similarity"; check Compared for that.
	 */
	public int getSimilar() {
		return Similar;
	}
	public void setSimilar(int similar) {
		Similar = similar;
	}
	public String getTestTempID() {
		return testTempID;
	}
	public void setTestTempID(String testTempID) {
		this.testTempID = testTempID;
	}
	public String getTestID() {
		return testID;
	}
	public void setTestID(String testID) {
		this.testID = testID;
	}
}
