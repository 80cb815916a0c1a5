/*
 * Shows a Toast with the given text and duration in one call.
 */
package com.pellaro.afterschoolpractice.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast提示
 */
public class ToastUtil {

	public static void show(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}
}
