/*
 * Rejects a click that comes less than 500 ms after the last accepted one, using a single static
 * timestamp shared by every caller.
 */
package com.pellaro.afterschoolpractice.utils;

import android.os.SystemClock;

/**
 * 通用工具类
 */
public class CommonUtils {

	/** 上次点击的时间 */
	private static long lastClickTime;

	/**
	 * 判断是否快速重复点击（两次点击相隔不到500毫秒）
	 */
	public static boolean isFastDoubleClick() {
		long time = SystemClock.elapsedRealtime();
		long timeD = time - lastClickTime;
		// The time is measured from the last accepted click, because a rejected click returns
		// before updating it. Example: accepted at 1000, click at 1300 is rejected, click at 1600
		// is 600 ms later and accepted. A zero or negative gap counts as not fast.
		if (0 < timeD && timeD < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
}
