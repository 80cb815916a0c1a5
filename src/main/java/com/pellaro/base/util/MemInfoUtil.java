/*
 * Two memory readings, both converted from bytes to KB by dividing by 1024.
 */
package com.pellaro.base.util;

import android.app.ActivityManager;
import android.content.Context;

/**
 * 内存信息工具类（单位KB）
 */
public class MemInfoUtil {

	/**
	 * 系统当前可用内存
	 */
	public static long getmem_UNUSED(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		// System-wide available memory; for example, 2097152 bytes gives 2048.
		return mi.availMem / 1024;
	}

	/**
	 * 本程序虚拟机还可以使用的内存
	 */
	public static long getDalvikUnUsed(Context context) {
		Runtime rt = Runtime.getRuntime();
		// Heap limit minus heap in use (total − free); with max 64 MB, total 20 MB and free 5 MB,
		// use is 15 MB and the result is 49 MB, that is 50176.
		return (rt.maxMemory() - (rt.totalMemory() - rt.freeMemory())) / 1024;
	}
}
