/*
 * Shared string codes for paper-book and online-course types, plus the value that marks a book as
 * having extra material.
 */
package com.pellaro.bw.utils;

public class Contance {

	// 纸质本-words纸质型
	public final static String TYPE_WORD_BOOK = "5262";
	// 纸质本-书本纸质型
	public final static String TYPE_PAPER_BOOK = "5263";
	// 在线课程以及词汇部分
	public final static String BW_BOOK_TYPE_JC = "5271";// 教程
	public final static String BW_BOOK_TYPE_KS = "5272";// 课时
	public final static String BW_BOOK_TYPE_YD = "5276";// 音标
	public final static String BW_BOOK_TYPE_TL = "5277";// 听力

	public final static String IS_EXTRA_BOOK = "1";// 是否有辅导资料,extraBook
}
