/*
 * Full-screen confirm popup with a transparent background, a title, a message or custom view, and
 * confirm and cancel buttons. Button clicks go either to a raw View.OnClickListener given to the
 * constructor, or to an internal listener. The internal listener tells the two buttons apart by
 * id, then either dismisses the popup or forwards the click with the popup to the matching custom
 * OnClickListener. The action value is stored only for callers to read back; nothing in the class
 * uses it.
 */
package com.pellaro.custom;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pellaro.base.R;

public class ConfirmationSureCancle extends PopupWindow {
	private TextView popTitle, popMessage;
	/**
	 * Container from the layout that receives views added through setPopView.
	 */
	private LinearLayout popView;
	private Button trueButton, cancleButton;
	private LayoutInflater inflater;
	private OnClickListener neutralBtnListen;
	private OnClickListener egativeBtnListen;
	/**
	 * When non-null, initView gives this listener to both buttons instead of the internal one, so
	 * the caller must tell the buttons apart by id.
	 */
	private View.OnClickListener onClick = null;
	private View mMenuView;
	private int action;
	
	public ConfirmationSureCancle(Context context) {
		super(context);
		inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initView();
	}
	
	public ConfirmationSureCancle(Context context,View.OnClickListener onClick) {
		super(context);
		inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Must be assigned before initView, which reads it to choose the buttons' listener.
		this.onClick=onClick;
		initView();
	}
	
	/**
	 * Initialized after super(context) and before each constructor body, so initView can already
	 * hand it to the buttons.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// A null listener for the pressed button means that button just dismisses the popup.
			if(v.getId()==R.id.basePopTowButtonTrueId){
				if(neutralBtnListen==null){
					ConfirmationSureCancle.this.dismiss();
				}else{
					neutralBtnListen.onClick(ConfirmationSureCancle.this, v);
				}
			}else if(v.getId()==R.id.basePopTowButtonCancleId){
				if(egativeBtnListen==null){
					ConfirmationSureCancle.this.dismiss();
				}else{
					egativeBtnListen.onClick(ConfirmationSureCancle.this, v);
				}
			}
		};
	};
	
	public ConfirmationSureCancle(Context context,String title,String msg,String neutralBtnText,OnClickListener neutralBtnListen,String egativeBtnText,OnClickListener egativeBtnListen){
		super(context);
		inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.neutralBtnListen=neutralBtnListen;
		this.egativeBtnListen=egativeBtnListen;
		initView();
		popTitle.setText(title);
		popMessage.setText(msg);
		// Both button texts are parsed as HTML, so markup in them renders instead of showing
		// literally.
		trueButton.setText(Html.fromHtml(neutralBtnText));
		trueButton.setOnClickListener(onClickListener);
		cancleButton.setText(Html.fromHtml(egativeBtnText));
		cancleButton.setOnClickListener(onClickListener);
	}
	/** 初始化Pop **/
	private void initView() {
		/**自定义框架**/
		mMenuView=inflater.inflate(R.layout.custom_popwindow_sure_cancle, null);
		popView=(LinearLayout)mMenuView.findViewById(R.id.ll_view);
		popTitle = (TextView) mMenuView.findViewById(R.id.tv_title);
		popMessage = (TextView) mMenuView.findViewById(R.id.tv_msg);
		trueButton = (Button) mMenuView.findViewById(R.id.basePopTowButtonTrueId);
		cancleButton = (Button) mMenuView.findViewById(R.id.basePopTowButtonCancleId);
		if (null != onClick) {
			trueButton.setOnClickListener(onClick);
			cancleButton.setOnClickListener(onClick);
		} else {
			trueButton.setOnClickListener(onClickListener);
			cancleButton.setOnClickListener(onClickListener);
		}
		this.setContentView(mMenuView);
		this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		this.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setAnimationStyle(android.R.style.Animation_Dialog);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);
	}
	
	public void setPopupTitle(String title){
		popTitle.setText(Html.fromHtml(title));
	}
	
	public void setPopupMessage(String msg){
		popMessage.setText(Html.fromHtml(msg));
	}
	
	/**
	 * Hides the message and appends the view. Each call adds another view without removing earlier
	 * ones.
	 */
	public void setPopView(View view){
		popMessage.setVisibility(View.GONE);
		popView.addView(view);
	}
	/**
	 * Returns the displayed text, so HTML set through setPopupMessage comes back rendered rather
	 * than as the original tags.
	 */
	public String getPopupMessage(){
		return popMessage.getText().toString();
	}
	
	public void setTrueButtonText(String text) {
		trueButton.setText(Html.fromHtml(text));
	}
	
	public void setCancleButtonText(String text) {
		cancleButton.setText(Html.fromHtml(text));
	}
	
	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}
	
	// 设置是否可以点击区域外关闭 (true为关闭,false为不关闭)
	public void setOnTouchDismis(boolean isOpen) {
		if (isOpen) {
			mMenuView.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					int height = mMenuView.findViewById(R.id.pop_layout)
							.getTop();
					// Releases above the top of pop_layout dismiss, and every touch is consumed
					// either way. For example, with the top at 600, a release at 400 dismisses and
					// a release at 900 does not.
					int y = (int) event.getY();
					if (event.getAction() == MotionEvent.ACTION_UP) {
						if (y < height) {
							dismiss();
						}
					}
					return true;
				}
			});
		} else {
			mMenuView.setOnTouchListener(null);
		}
	}
	public void defaultShow(View parent){
		showAtLocation(parent, Gravity.CENTER, 0, 0);		
	}
	
	public void setSureButtonOnClick(View.OnClickListener onClickListener) {
		// Passing null restores the internal id-based listener.
		if (null != onClickListener) {
			trueButton.setOnClickListener(onClickListener);
		} else {
			trueButton.setOnClickListener(this.onClickListener);
		}

	}

	public void setCancleButtonOnClick(
			View.OnClickListener onClickListener) {
		// Passing null restores the internal id-based listener.
		if (null != onClickListener) {
			cancleButton.setOnClickListener(onClickListener);
		} else {
			cancleButton.setOnClickListener(this.onClickListener);
		}
	}
}
