/*
 * Shows a loading dialog from dl_loading_tag2 whose image plays the dialog_loading_progress_anim2
 * frame animation, started in init as soon as the dialog is constructed. Outside touches don't
 * close it, and the window's dimAmount is set to alpha.
 */
package cn.com.pellaro.basestylelibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.com.pellaro.basestylelibrary.R;

/**
 * 等待框
 * 
 */
public class DialogLoadingTag2View extends Dialog{
	private static int dialogStyle = R.style.dialog_style_transparent;
	private Context context;
	private float alpha=0.3f;	//背景变暗程度
	public DialogLoadingTag2View(Context context){
		super(context, dialogStyle);  
		this.context=context;	
		init();	
	}
	private void init() {
		View dialogView = LayoutInflater.from(context).inflate(R.layout.dl_loading_tag2, null);
		ImageView iv_anmi=(ImageView) dialogView.findViewById(R.id.iv_anmi);
		iv_anmi.setBackgroundResource(R.anim.dialog_loading_progress_anim2);
		// The cast relies on the anim resource set just above inflating to an AnimationDrawable;
		// otherwise it throws ClassCastException.
		AnimationDrawable animationDrawable=(AnimationDrawable) iv_anmi.getBackground();
		animationDrawable.start();
		this.setContentView(dialogView);
		this.setCanceledOnTouchOutside(false);
		Window window=getWindow();
		WindowManager.LayoutParams params=window.getAttributes();
		params.dimAmount=alpha;
		window.setAttributes(params);
	}
	

}
