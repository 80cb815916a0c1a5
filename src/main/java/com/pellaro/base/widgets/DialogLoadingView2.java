/*
 * Shows a loading dialog with a settable text line, placed vertically by a multiple of one tenth
 * of the screen height. The layout is inflated in the constructor, so settext works before show.
 * The content view and the window offset are applied on each show call.
 */
package com.pellaro.base.widgets;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pellaro.base.R;

public class DialogLoadingView2 extends Dialog
{
	private Context context;
	private static int style_2 = R.style.dialog_style_transparent;
	private int location = 2;
	private View dialogView;
	private TextView tv_text;

	public DialogLoadingView2(Context context)
	{
		super(context, style_2);
		this.context = context;
		init();
	}

	private void init()
	{
		dialogView = LayoutInflater.from(context).inflate(R.layout.dl_loading2, null);
		setCanceledOnTouchOutside(false);
		tv_text = (TextView) dialogView.findViewById(R.id.tv_text);

	}

	public void settext(String msg)
	{
		tv_text.setText(msg);
	}

	/**
	 * Despite the parameter name, show uses this value as a count of tenths of the screen height,
	 * not as a Gravity constant.
	 */
	public void setLocation(int gravity)
	{
		this.location = gravity;
	}

	@Override
	public void show()
	{
		setContentView(dialogView);

		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		// With CENTER gravity, y is an offset from the centre; e.g. a 1920-pixel screen and the
		// default location 2 give 384 pixels below centre.
		lp.y = (int) (getScreenHeight() * location * 0.1);
		window.setAttributes(lp);

		super.show();
	}

	int getScreenHeight()
	{
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels; // 屏幕高
	}

}
