/*
 * Maps one book or paper row of the bwbook_paper table via afinal's @Table. A row mixes catalogue
 * data (name, publisher, ISBN, price), download state, buyer list, and paper, audio and sale
 * details. Almost every field is a String, including flags, prices, times and ordering numbers, so
 * callers compare and parse text codes such as "Y", "N", "1" or "favor" themselves. The class
 * holds no logic beyond getters and setters. The meaning of each coded value is set only by the
 * field comments and by the code that reads them.
 */
package com.pellaro.bw.model;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 教材
* @ClassName: Paper 
* @Description: 教材
 */
@Table(name = "bwbook_paper")
public class Paper {
	
	/**
	 * Local row key, kept apart from bwBookID, which is the book's own identifier.
	 */
	private int id;//本地自增id
	
	private String bwBookID; //教材ID

	/**
	 * The underscore-named fields keep that spelling in their accessors, for example
	 * getBw_book_type. No column annotation is given, so renaming one also changes its accessor
	 * pair and the column name afinal derives from the field.
	 */
	private String bw_book_type; //favor 为收藏的书

	private String bw_book_type2; //冲刺500 字段是test

	private String publish_no; //classtest 为这三篇

	
	private String bwBookName; //教材名称
	
	/**
	 * A one-letter code held as text. Here Y means not downloaded and N means downloaded, which is
	 * the opposite sense of Y and N in isComplete.
	 */
	private String bwBookStatus; //教材下载状态(Y:未下载, N:已下载, D:下载中)
	
	private int userID; //用户id
	
	/**
	 * Kept as text in a fixed-width pattern, so string comparison gives time order only while
	 * every value keeps exactly that pattern.
	 */
	private String operateTime;//修改本书或单词的最新学习时间,格式"yyyy-MM-dd HH:mm:ss"
	
	private String bwBookCover; //教材封面（图片）
	
	private String bwBookIntroduce; //教材简介
	
	private String bwBookPublisher;//所属出版社

	private String bwBookPublishDate;//出版时间
	
	private String bwBookChiefediter;//主编
	
	private String bwBookISBN;//书号
	
	/**
	 * All buyer ids in one comma-terminated string; for example, users 3 and 12 give "3,12,". A
	 * bare substring search for "2," would also hit "12,", so membership checks must respect the
	 * separators.
	 */
	private String bwBookUser;//本书购买用户集合：用户ID+“，”
	
	private String phase;//所属学段
	
	private String subject;//学科
	
	private String name;//版本
	
	private String bwBookClassCode;//国标书号
	
	/**
	 * Text, so it must be parsed before any arithmetic or numeric sort.
	 */
	private String bwBookPrice;//定价
	
	private String bwSaleWayID;//销售渠道ID
	
	private String isComplete; //是否整册 Y是整册 N不是整册
	
	private String type; //套卷OR单元  分布 paper audio

	private String test_name; //套卷OR单元名称，没有是空
	
	private String publisher_book;//属于那个版本
	
	private String book_src;//pdf路径
	
	/**
	 * Numeric flags like status and is_copy are held as strings and compared as text such as "1".
	 */
	private String status; // status = 1 为非第一册，不给下载

	private String is_copy; // 1 表示是转换的版本


	private String copy_book_id; // 转换书id

	private String file_url;                    // 音频文件



	private String province;                    // 省份


	/**
	 * Zero-based but stored as text, so it sorts lexically: "10" comes before "2" unless the value
	 * is parsed to a number first.
	 */
	private String order_no;                    // 本套卷在地区下的顺序 从0开始

	private String sale_url;                    // 售卖地址url

	private String remark;                      // 备注

	private String is_true;                     // 是否为真

	
	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public String getBwBookID() {
		return bwBookID;
	}
	
	public void setBwBookID(String bwBookID) {
		this.bwBookID = bwBookID;
	}
	
	public String getBwBookName() {
		return bwBookName;
	}
	
	public void setBwBookName(String bwBookName) {
		this.bwBookName = bwBookName;
	}


	public String getBw_book_type() {
		return bw_book_type;
	}

	public void setBw_book_type(String bw_book_type) {
		this.bw_book_type = bw_book_type;
	}

	public String getBw_book_type2() {
		return bw_book_type2;
	}

	public void setBw_book_type2(String bw_book_type2) {
		this.bw_book_type2 = bw_book_type2;
	}

	public String getPublish_no() {
		return publish_no;
	}

	public void setPublish_no(String publish_no) {
		this.publish_no = publish_no;
	}

	public String getBwBookStatus() {
		return bwBookStatus;
	}
	
	public void setBwBookStatus(String bwBookStatus) {
		this.bwBookStatus = bwBookStatus;
	}
	
	public int getUserID() {
		return userID;
	}
	
	public void setUserID(int userID) {
		this.userID = userID;
	}
	
	public String getOperateTime() {
		return operateTime;
	}
	
	public void setOperateTime(String operateTime) {
		this.operateTime = operateTime;
	}
	
	public String getBwBookCover() {
		return bwBookCover;
	}
	
	public void setBwBookCover(String bwBookCover) {
		this.bwBookCover = bwBookCover;
	}
	
	public String getBwBookPublisher() {
		return bwBookPublisher;
	}
	
	public void setBwBookPublisher(String bwBookPublisher) {
		this.bwBookPublisher = bwBookPublisher;
	}

	public String getBwBookPublishDate() {
		return bwBookPublishDate;
	}
	
	public void setBwBookPublishDate(String bwBookPublishDate) {
		this.bwBookPublishDate = bwBookPublishDate;
	}
	
	public String getBwBookChiefediter() {
		return bwBookChiefediter;
	}
	
	public void setBwBookChiefediter(String bwBookChiefediter) {
		this.bwBookChiefediter = bwBookChiefediter;
	}
	
	public String getBwBookIntroduce() {
		return bwBookIntroduce;
	}
	
	public void setBwBookIntroduce(String bwBookIntroduce) {
		this.bwBookIntroduce = bwBookIntroduce;
	}
	
	public String getBwBookISBN() {
		return bwBookISBN;
	}
	
	public void setBwBookISBN(String bwBookISBN) {
		this.bwBookISBN = bwBookISBN;
	}
	
	public String getBwBookUser() {
		return bwBookUser;
	}
	
	public void setBwBookUser(String bwBookUser) {
		this.bwBookUser = bwBookUser;
	}
	
	public String getPhase() {
		return phase;
	}

	public void setPhase(String phase) {
		this.phase = phase;
	}
	
	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public String getBwBookClassCode() {
		return bwBookClassCode;
	}
	
	public void setBwBookClassCode(String bwBookClassCode) {
		this.bwBookClassCode = bwBookClassCode;
	}
	
	public String getBwBookPrice() {
		return bwBookPrice;
	}
	
	public void setBwBookPrice(String bwBookPrice) {
		this.bwBookPrice = bwBookPrice;
	}
	
	public String getBwSaleWayID() {
		return bwSaleWayID;
	}
	
	public void setBwSaleWayID(String bwSaleWayID) {
		this.bwSaleWayID = bwSaleWayID;
	}
	public String getIsComplete() {
		return isComplete;
	}
	
	public void setIsComplete(String isComplete) {
		this.isComplete = isComplete;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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

	public String getBook_src() {
		return book_src;
	}
	
	public void setBook_src(String book_src) {
		this.book_src = book_src;
	}
	
	public String getStatus() {
		return status;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}

	public String getIs_copy() {
		return is_copy;
	}

	public void setIs_copy(String is_copy) {
		this.is_copy = is_copy;
	}

	public String getCopy_book_id() {
		return copy_book_id;
	}

	public void setCopy_book_id(String copy_book_id) {
		this.copy_book_id = copy_book_id;
	}

	public String getFile_url() {
		return file_url;
	}

	public void setFile_url(String file_url) {
		this.file_url = file_url;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public String getSale_url() {
		return sale_url;
	}

	public void setSale_url(String sale_url) {
		this.sale_url = sale_url;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getIs_true() {
		return is_true;
	}

	public void setIs_true(String is_true) {
		this.is_true = is_true;
	}
}
