/*
 * Hides the soft keyboard for the view that currently has focus in the given Activity.
 */
package com.pellaro.afterschoolpractice.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * 软件盘隐藏类
 */
public class InputMethodUtils {
	/**
	 * 隐藏软件盘
	 * @param context
	 */
	public static void toggleSoftInput(Context context) {
		// Any exception, for example from a context that is not an Activity or from no view having
		// focus, is caught and ignored.
		try {
			InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {

		}

	}
}
