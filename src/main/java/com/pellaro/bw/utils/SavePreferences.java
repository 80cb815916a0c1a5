/*
 * Stores and reads small strings in the private "app" preferences: the logged-in user as JSON, a
 * uDate value, scan settings and a mail selection. Setters commit before returning and rethrow any
 * failure; getters catch every exception and return null, or the scan default, when a key is
 * missing, empty or unreadable.
 */
package com.pellaro.bw.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class SavePreferences {
	public static void setLoginInfo(Context c, String data) throws Exception {
		SharedPreferences sp;
		SharedPreferences.Editor editor;
		try {
			sp = c.getSharedPreferences("app", Context.MODE_PRIVATE);
			editor = sp.edit();
			editor.putString("user", data);
			editor.commit();
			editor = null;
			sp = null;
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * Parses the stored JSON into classOfT with Gson; a missing or empty value gives null, and
	 * malformed JSON throws inside the try and also gives null.
	 */
	public static <T> T getLoginInfo(Context c, Class<T> classOfT) {
		T t = null;
		try {
			Gson gson = new Gson();
			SharedPreferences sp = c.getSharedPreferences("app",
					Context.MODE_PRIVATE);
			String data = sp.getString("user", "");
			if (data.length() > 0) {
				t = gson.fromJson(data, classOfT);
			}
			sp = null;
		} catch (Exception ex) {
			t = null;
		}
		return t;
	}

	public static void setUDate(Context c, String data) throws Exception {
		SharedPreferences sp;
		SharedPreferences.Editor editor;
		try {
			sp = c.getSharedPreferences("app", Context.MODE_PRIVATE);
			editor = sp.edit();
			editor.putString("uDate", data);
			editor.commit();
			editor = null;
			sp = null;
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * A stored empty string counts as absent and returns null.
	 */
	public static String getUDate(Context c) {
		String t = null;
		try {

			SharedPreferences sp = c.getSharedPreferences("app",
					Context.MODE_PRIVATE);
			String data = sp.getString("uDate", "");
			if (data.length() > 0) {
				t = data;
			}
			sp = null;
		} catch (Exception ex) {
			t = null;
		}
		return t;
	}

	public static void setScanSet(Context c, String data) throws Exception {
		SharedPreferences sp;
		SharedPreferences.Editor editor;
		try {
			sp = c.getSharedPreferences("app", Context.MODE_PRIVATE);
			editor = sp.edit();
			editor.putString("ScanSet", data);
			editor.commit();
			editor = null;
			sp = null;
		} catch (Exception ex) {
			throw ex;
		}
	}

	public static String getScanSet(Context c) {
		// "true,true" is returned when the key is missing or the read fails; any stored value,
		// even an empty one, is returned as it is.
		String t = "true,true";
		try {

			SharedPreferences sp = c.getSharedPreferences("app",
					Context.MODE_PRIVATE);
			t = sp.getString("ScanSet", "true,true");
			sp = null;
		} catch (Exception ex) {
			t = "true,true";
		}
		return t;
	}

	public static void setMailSelect(Context c, String data) throws Exception {
		SharedPreferences sp;
		SharedPreferences.Editor editor;
		try {
			sp = c.getSharedPreferences("app", Context.MODE_PRIVATE);
			editor = sp.edit();
			editor.putString("MailSelect", data);
			editor.commit();
			editor = null;
			sp = null;
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * As with uDate, an empty stored value returns null.
	 */
	public static String getMailSelect(Context c) {
		String t = null;
		try {

			SharedPreferences sp = c.getSharedPreferences("app",
					Context.MODE_PRIVATE);
			String data = sp.getString("MailSelect", "");
			if (data.length() > 0) {
				t = data;
			}
			sp = null;
		} catch (Exception ex) {
			t = null;
		}
		return t;
	}
}
