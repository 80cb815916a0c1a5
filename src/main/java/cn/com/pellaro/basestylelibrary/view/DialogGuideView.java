/*
 * Shows a full-screen dialog from dl_guide_scope that displays one image resource in one of two
 * ImageViews, picked by the Visi flag, and hands the caller's click listener to the rl_guide
 * container. setImage later sets the new image on both views, so it appears in whichever one is
 * visible.
 */
package cn.com.pellaro.basestylelibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.pellaro.basestylelibrary.R;

/**
 * 引导框，根据传入的图片资源和显示方式进行显示，点击事件由调用方传入
 */
public class DialogGuideView extends Dialog {
	private static int dialogStyle = R.style.dialog_fullscreen;
	private Context context;
	private ImageView imc;
	private ImageView imc_2;
	private RelativeLayout rl_guide;
	private int imageId;
	private View.OnClickListener clickListener;
	private boolean Visi;

	public DialogGuideView(Context context, int imageId,
			View.OnClickListener clickListener, boolean Visi) {
		super(context, dialogStyle);
		this.context = context;
		this.imageId = imageId;
		this.Visi = Visi;
		this.clickListener = clickListener;
		init();
	}

	private void init() {
		View dialogView = LayoutInflater.from(context).inflate(
				R.layout.dl_guide_scope, null);
		imc = ((ImageView) dialogView.findViewById(R.id.imc));
		rl_guide = ((RelativeLayout) dialogView.findViewById(R.id.rl_guide));
		imc_2 = ((ImageView) dialogView.findViewById(R.id.imc_2));
		// true shows imc and hides imc_2, and false does the reverse, so exactly one image view is
		// visible.
		if (Visi) {
			imc.setVisibility(View.VISIBLE);
			imc_2.setVisibility(View.GONE);
			imc.setImageResource(this.imageId);
		} else {
			imc.setVisibility(View.GONE);
			imc_2.setVisibility(View.VISIBLE);
			imc_2.setImageResource(this.imageId);
		}

		// Closing on tap is up to the caller's listener: nothing in this class dismisses the
		// dialog when rl_guide is clicked.
		this.rl_guide.setOnClickListener(this.clickListener);
		setContentView(dialogView);
		setCanceledOnTouchOutside(true);
		getWindow().setWindowAnimations(R.style.dialogWindowAnim);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		getWindow().setAttributes(params);
	}

	public void setImage(int res) {
		this.imc.setImageResource(res);
		this.imc_2.setImageResource(res);
	}

}
