/*
 * Loading dialog that plays a frame animation from the moment it is constructed and is not
 * cancelled by touches outside it. init builds the content view, starts the AnimationDrawable and
 * sets a zero dim amount.
 */
package com.pellaro.bw.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.pellaro.bw.R;

public class ScanDialogLoadingView  extends Dialog {
	 
	private static int style=R.style.dialog_style;
	/**
	 * Dim amount applied in init. A value of 0.0 combined with FLAG_DIM_BEHIND leaves the screen
	 * behind the dialog undimmed.
	 */
	private float alpha=0.0f;
	private Context context;
	
	public ScanDialogLoadingView(Context context) {
		super(context, style);
		this.context=context;
		this.init();
	}
	
	private void init(){
		LayoutInflater inflater = LayoutInflater.from(context);
		View dialogView = inflater.inflate(R.layout.dl_loading,null);
		ImageView iv_anmi=(ImageView)dialogView.findViewById(R.id.iv_anmi);
		// The animation is read back from the view's background and started during construction,
		// before the dialog is shown.
		iv_anmi.setBackgroundResource(R.anim.dialog_loading_progress_anim);
		AnimationDrawable animationDrawable=(AnimationDrawable)iv_anmi.getBackground();
		animationDrawable.start();
		this.setContentView(dialogView);
		this.setCanceledOnTouchOutside(false);
		Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount=alpha;
        window.setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);  
	}
}
