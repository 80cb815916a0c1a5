/*
 * Lazily created shared instance that reports whether an active network is available, using the
 * application context from the latest getSingleInstance call.
 */
package cn.com.pellaro.cbb.download.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具类
 */
public class NetUtil {
	private static NetUtil instance;
	private Context context;

	private NetUtil() {
	}

	/**
	 * 获取实例，每次调用都使用传入的上下文
	 */
	public static synchronized NetUtil getSingleInstance(Context context) {
		if (instance == null) {
			instance = new NetUtil();
		}
		// Stores the application context rather than the caller's, replacing it on every call.
		instance.context = context.getApplicationContext();
		return instance;
	}

	/**
	 * 是否有可用网络
	 */
	public boolean isAvailable() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network this returns false.
		return info != null && info.isAvailable();
	}
}
