/*
 * Reports whether the device has an active network that is marked available.
 */
package com.pellaro.base.step.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具类
 */
public class NetUtil {

	/**
	 * 判断是否有可用网络
	 * @param context
	 * @return true 有可用网络
	 */
	public static boolean isNetAbable(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			// No active network gives null and so false; any exception, such as a
			// SecurityException, also reads as no network.
			return info != null && info.isAvailable();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
