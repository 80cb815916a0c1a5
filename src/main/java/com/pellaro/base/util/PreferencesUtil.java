/*
 * Static reads and writes over one private SharedPreferences file named PREFERENCE_NAME. Each call
 * fetches the preferences anew, and every write uses commit, so the value is on disk when the
 * method returns. Reading a key with a type other than the one it was saved with throws a
 * ClassCastException.
 */
package com.pellaro.base.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置工具类，所有数据保存在同一个配置文件中
 */
public class PreferencesUtil {
	/**
	 * 配置文件名
	 */
	public static final String PREFERENCE_NAME = "pellaro_preferences";

	private static SharedPreferences getPreferences(Context context) {
		// MODE_PRIVATE keeps the file readable only by this app.
		return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 读取字符串
	 */
	public static String getPreferenceData(Context context, String key, String defValue) {
		return getPreferences(context).getString(key, defValue);
	}

	/**
	 * 保存字符串，值为null时删除
	 */
	public static void setPreferenceData(Context context, String key, String value) {
		getPreferences(context).edit().putString(key, value).commit();
	}

	/**
	 * 保存布尔值
	 */
	public static void setPreferenceData(Context context, String key, boolean value) {
		getPreferences(context).edit().putBoolean(key, value).commit();
	}

	/**
	 * 读取整数
	 */
	public static int getPreferenceIntData(Context context, String key, int defValue) {
		// defValue is returned only when the key is absent, not when it holds another type.
		return getPreferences(context).getInt(key, defValue);
	}

	/**
	 * 保存整数
	 */
	public static void setPreferenceIntData(Context context, String key, int value) {
		getPreferences(context).edit().putInt(key, value).commit();
	}

	/**
	 * 读取长整数
	 */
	public static long getPreferenceLongData(Context context, String key, long defValue) {
		return getPreferences(context).getLong(key, defValue);
	}

	/**
	 * 保存长整数
	 */
	public static void setPreferenceLongData(Context context, String key, long value) {
		getPreferences(context).edit().putLong(key, value).commit();
	}

	/**
	 * 删除保存的数据
	 */
	public static void deleteSaveInfo(Context context, String key) {
		// Removes the key whatever type it was saved as.
		getPreferences(context).edit().remove(key).commit();
	}
}
