/*
 * Shows a modal loading dialog with a frame animation and an optional message, built once in the
 * constructor. Both constructors end in init(String). It inflates the layout, starts the animation
 * and sets up the window so that a touch outside does not dismiss the dialog.
 */
package com.pellaro.base.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellaro.base.R;

public class DialogLoadingView extends Dialog
{
	private Context context;
	private static int style_2 = R.style.dialog_style;
	private float alpha = 0f;

	public DialogLoadingView(Context context)
	{
		super(context, style_2);
		this.context = context;
		init();
	}

	public DialogLoadingView(Context context, String msg)
	{
		super(context, style_2);
		this.context = context;
		init(msg);
	}

	private void init()
	{
		init(null);
	}

	private void init(String msg)
	{
		View dialogView = LayoutInflater.from(context).inflate(R.layout.dl_loading_base, null);
		ImageView iv_anmi = (ImageView) dialogView.findViewById(R.id.iv_anmi);
		TextView tv_msg = (TextView) dialogView.findViewById(R.id.tv_msg);
		// A null message keeps whatever text the layout defines.
		if (msg != null)
		{
			tv_msg.setText(msg);
		}
		iv_anmi.setBackgroundResource(R.anim.dialog_loading_progress_anim2);
		// The cast relies on the anim resource inflating to an AnimationDrawable; another drawable
		// type would throw ClassCastException here.
		AnimationDrawable animationDrawable = (AnimationDrawable) iv_anmi.getBackground();
		animationDrawable.start();
		setContentView(dialogView);
		setCanceledOnTouchOutside(false);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// alpha is 0, so FLAG_DIM_BEHIND below leaves the background undarkened.
		params.dimAmount = alpha;
		window.setAttributes(params);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

}
