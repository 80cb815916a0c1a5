/*
 * Provides helpers for blank checks, for building and stripping "Part X" prefixes on part names,
 * and for full-width to half-width conversion.
 */
package com.pellaro.afterschoolpractice.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public class StringUtils {

	/** 罗马数字 Ⅰ..Ⅻ，用于部分序号 */
	private static final String[] ROMAN = { "\u2160", "\u2161", "\u2162", "\u2163", "\u2164", "\u2165",
			"\u2166", "\u2167", "\u2168", "\u2169", "\u216A", "\u216B" };

	/** 部分名称开头的 "Part Ⅰ"、"Part II" 等前缀 */
	private static final Pattern PART_PREFIX = Pattern.compile(
			"^\\s*(Part\\s*[IVXivx\u2160-\u216B]+)[\\s.:：、．]*", Pattern.CASE_INSENSITIVE);

	/**
	 * 判断字符串是否为空（null、空串或只有空白）
	 */
	public static boolean isNullOrEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 部分的序号，如 "Part Ⅰ"。部分名称自带 "Part X" 前缀时用它，否则按下标生成。
	 *
	 * @param partIndex 部分下标，从0开始
	 * @param partName 部分名称
	 */
	public static String getPart(int partIndex, String partName) {
		if (partName != null) {
			Matcher m = PART_PREFIX.matcher(partName);
			// The pattern is anchored with ^, so only a prefix at the start matches. Group 1
			// leaves out the trailing separators, so "Part II. Listening" returns "Part II".
			if (m.find()) {
				return m.group(1);
			}
		}
		// Indexes 0 to 11 use the table. Others fall back to 1-based Arabic numbers: index 12
		// gives "Part 13", and -1 gives "Part 0".
		if (partIndex >= 0 && partIndex < ROMAN.length) {
			return "Part " + ROMAN[partIndex];
		}
		return "Part " + (partIndex + 1);
	}

	/**
	 * 去掉部分名称开头的 "Part X" 前缀，如 "Part Ⅰ 听力" 得到 "听力"
	 */
	public static String replacePart(String partName) {
		if (partName == null) {
			return "";
		}
		// Removes the prefix and any separators after it, then trims. A name with no prefix comes
		// back only trimmed.
		return PART_PREFIX.matcher(partName).replaceFirst("").trim();
	}

	/**
	 * 全角转半角
	 */
	public static String ToDBC(String input) {
		if (input == null) {
			return null;
		}
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// The ideographic space U+3000 becomes an ASCII space. Full-width forms U+FF01 to
			// U+FF5E (65281 to 65374) shift down by 65248 to ASCII 33 to 126, e.g. full-width "A"
			// (65313) becomes "A" (65).
			if (c[i] == 12288) {
				c[i] = (char) 32;
			} else if (c[i] > 65280 && c[i] < 65375) {
				c[i] = (char) (c[i] - 65248);
			}
		}
		return new String(c);
	}
}
