/*
 * Shows a short message in a borderless dialog and closes it half a second later, optionally
 * finishing the owning activity as well. The dialog is built once in the constructor and reused;
 * each showDialog sets the text, shows it and starts a background thread that sleeps and then
 * dismisses.
 */
package com.pellaro.bw.utils;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellaro.bw.R;

/**
 * 显示一个dialog，500毫秒后自动关闭
 */
public class DialogUtil {
	private Activity act;
	private Dialog dialog;
	private TextView tv;
	/**
	 * When true, the activity is finished after the auto-dismiss; the one-argument showDialog
	 * resets it to false.
	 */
	private boolean isFlag;

	public DialogUtil(Activity act) {
		this.act = act;
		initDialog();
	}

	private void initDialog() {
		LayoutInflater inflater = act.getLayoutInflater();
		LinearLayout dialog_pop = (LinearLayout) inflater.inflate(
				R.layout.pop_toast, null);
		tv = (TextView) dialog_pop.findViewById(R.id.tv_text);
		tv.setSingleLine(false);
		dialog = new Dialog(act, R.style.dialog_style_nobackground);
		dialog.setContentView(dialog_pop);
		dialog.setCanceledOnTouchOutside(true);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		DisplayMetrics dm = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int mY = dm.heightPixels;
		// Shifts the centered dialog by a tenth of the screen height, e.g. 192 px on a 1920 px
		// display.
		lp.y = (int) (mY * 0.1);
		dialogWindow.setAttributes(lp);

	}

	public void showDialog(String text) {
		isFlag = false;
		tv.setText(text);
		// If show throws, the message is dropped silently and no timer starts.
		try {
			dialog.show();
			sleepThread();
		} catch (Exception e) {
		}

	}

	public void showDialog(String text, boolean is_Flag) {
		this.isFlag = is_Flag;
		tv.setText(text);
		try {
			dialog.show();
			sleepThread();
		} catch (Exception e) {
		}

	}

	private void sleepThread() {
		Thread td = new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(500);
					// A dialog already closed by an outside tap is skipped, so it is not dismissed
					// again and the activity is not finished.
					if (dialog.isShowing()) {
						dialog.dismiss();
						if (isFlag) {
							act.finish();
						}
					}
				} catch (InterruptedException e) {
				}
			}
		});
		td.start();
	}

	public boolean isShow() {

		return dialog.isShowing();
	}
}
