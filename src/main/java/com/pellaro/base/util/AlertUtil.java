/*
 * Thin wrappers that show a short toast or a dialog with one or two buttons. The dialog is shown
 * at once and no reference to it is returned, so callers cannot dismiss it themselves; a null
 * listener lets the button simply close the dialog.
 */
package com.pellaro.base.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

/**
 * 提示工具类：Toast和对话框
 */
public class AlertUtil {

	/**
	 * 显示toast
	 */
	public static void showToast(Context c, String msg) {
		// Toast.makeText needs a thread with a Looper, so this is normally called on the main
		// thread.
		Toast.makeText(c, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 弹出对话框 {title:对话框标题;msg:对话框内容;neutralBtnText:中间Button按键的文字;
	 * neutralBtnListen:中间Button按键的监听事件}
	 */
	public static void showDialog(Context c, String title, String msg, String neutralBtnText,
			DialogInterface.OnClickListener neutralBtnListen) {
		// AlertDialog.Builder needs a context that can show windows, normally an Activity.
		new AlertDialog.Builder(c).setTitle(title).setMessage(msg)
				.setNeutralButton(neutralBtnText, neutralBtnListen).show();
	}

	/**
	 * 弹出对话框，另加一个Negative Button {egativeBtnText:Negative Button按键的文字;
	 * egativeBtnListen:Negative Button按键的监听事件}
	 */
	public static void showDialog(Context c, String title, String msg, String neutralBtnText,
			DialogInterface.OnClickListener neutralBtnListen, String egativeBtnText,
			DialogInterface.OnClickListener egativeBtnListen) {
		// The neutral and negative buttons each get their own label and listener.
		new AlertDialog.Builder(c).setTitle(title).setMessage(msg)
				.setNeutralButton(neutralBtnText, neutralBtnListen)
				.setNegativeButton(egativeBtnText, egativeBtnListen).show();
	}
}
