/*
 * Turns a count of seconds into an answer-time label of hours时, minutes分 and seconds秒, with
 * minutes and seconds padded to two digits below ten.
 */
package com.pellaro.bw.utils;

public class TimeUtils {

	/**
	 * 将传进来秒数 转化为标准时间；
	 * @param second
	 * @return
	 */
	public static String getTimeText(int second){
		
		StringBuilder builder = new StringBuilder();
		
		// Below 60 the hour and minute parts are fixed text and only the seconds are padded, e.g.
		// 7 becomes 0时00分07秒.
		if (second < 60) {
			
			if (second < 10) {
				builder.append("答题时间:0时00分0");
				builder.append(second);
				builder.append("秒");
			}else {
				builder.append("答题时间:0时00分");
				builder.append(second);
				builder.append("秒");
			}
		}else if (second < 60*60) {
			int min=second/60;
			int sec=second%60;
			if (min<10) {
				builder.append("答题时间:0时0");
				builder.append(min);
				builder.append("分");
			}else {
				builder.append("答题时间:0时");
				builder.append(min);
				builder.append("分");
			}
			
			if (sec<10) {
				builder.append("0");
				builder.append(sec);
				builder.append("秒");
			}else {
				builder.append(sec);
				builder.append("秒");
			}
		}else {
			// From 3600 up the hour is not padded: 3725 gives 3725 / 3600 = 1, 125 / 60 = 2 and
			// 125 % 60 = 5, so 1时02分05秒.
			int hour=second/3600;
			int min=(second%3600)/60;
			int sec=(((second%3600)%60));
			
			builder.append("答题时间:");
			builder.append(hour);
			builder.append("时");
			if (min<10) {
				builder.append("0");
				builder.append(min);
				builder.append("分");
			}else {
				builder.append(min);
				builder.append("分");
			}
			
			if (sec<10) {
				builder.append("0");
				builder.append(sec);
				builder.append("秒");
			}else {
				builder.append(sec);
				builder.append("秒");
			}
			
		}
		
		
		return builder.toString();
	}
}
