/*
 * Shows a transparent-styled dialog with a single line of text from the dl_loading2 layout;
 * setText changes that line while the dialog is open or before it is shown.
 */
package com.pellaro.afterschoolpractice.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.afterschoolpractice.R;

/**
 * 加载提示框：只有一行文字，setText设置提示内容
 */
public class LoadDialog extends Dialog
{
	private View dialogView;
	private TextView tv_text;

	public LoadDialog(Context context)
	{
		super(context, R.style.dialog_style_transparent);
		dialogView = LayoutInflater.from(context).inflate(R.layout.dl_loading2, null);
		setContentView(dialogView);
		// A touch outside does not dismiss it; setCancelable is not called, so the Dialog default
		// for the back key still applies.
		setCanceledOnTouchOutside(false);
		tv_text = (TextView) dialogView.findViewById(R.id.tv_text);
	}

	/**
	 * 设置提示文字
	 * 
	 * @param text
	 */
	public void setText(String text)
	{
		tv_text.setText(text);
	}
}
