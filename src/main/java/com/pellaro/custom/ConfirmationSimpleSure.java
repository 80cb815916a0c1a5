/*
 * Full-screen popup with a transparent background, a title, a message and one button. initView
 * inflates the layout and wires the button to an internal listener. That listener dismisses the
 * popup, or forwards the click together with the popup to a custom OnClickListener when one is
 * set. defaultShow displays the popup centred over a parent view.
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

public class ConfirmationSimpleSure extends PopupWindow {
	private TextView popTitle, popMessage;
	private Button trueButton;
	private LayoutInflater inflater;
	private OnClickListener neutralBtnListen;
	private View mMenuView;
	
	public ConfirmationSimpleSure(Context context) {
		super(context);
		inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initView();
	}
	/**
	 * Field initializers run right after super(context), so this listener already exists when the
	 * constructors call initView.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if(neutralBtnListen==null){
				ConfirmationSimpleSure.this.dismiss();
			}else{
				neutralBtnListen.onClick(ConfirmationSimpleSure.this, v);
			}
		};
	};
	
	public ConfirmationSimpleSure(Context context,String title,String msg,String neutralBtnText,OnClickListener neutralBtnListen){
		super(context);
		inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initView();
		// Setting this after initView works because the listener reads the field only at click
		// time.
		this.neutralBtnListen=neutralBtnListen;
		
		popTitle.setText(title);
		popMessage.setText(msg);
		// Button text is parsed as HTML, unlike setTitle and setPopupMessage, which set plain
		// text.
		trueButton.setText(Html.fromHtml(neutralBtnText));
		
		trueButton.setOnClickListener(onClickListener);
	}
	/** 初始化Pop **/
	private void initView() {
		/**自定义框架**/
		mMenuView=inflater.inflate(R.layout.custom_popwindow_simple_sure, null);
		popTitle = (TextView) mMenuView.findViewById(R.id.tv_title);
		popMessage = (TextView) mMenuView.findViewById(R.id.tv_msg);
		trueButton = (Button) mMenuView.findViewById(R.id.basePopOneButtonTrueId);
		trueButton.setOnClickListener(onClickListener);
		this.setContentView(mMenuView);
		this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		this.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setAnimationStyle(android.R.style.Animation_Dialog);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);
	}
	
	public void setTitle(String title){
		popTitle.setText(title);
	}
	
	public void setPopupMessage(String msg){
		popMessage.setText(msg);
	}
	
	public void setTrueButtonText(String text) {
		trueButton.setText(Html.fromHtml(text));
	}
	
	// 设置是否可以点击区域外关闭 (true为关闭,false为不关闭)
	public void setOnTouchDismis(boolean isOpen) {
		// The listener consumes every touch and dismisses only on a release above the top of
		// pop_layout. For example, with pop_layout's top at 600, a release at y 400 dismisses the
		// popup and a release at y 900 does not.
		if (isOpen) {
			mMenuView.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					int height = mMenuView.findViewById(R.id.pop_layout)
							.getTop();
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
	
	public void setOnButtonClickListener(View.OnClickListener onClickListener) {
		// Passing null restores the default dismiss-or-forward listener.
		if (null != onClickListener) {
			trueButton.setOnClickListener(onClickListener);
		} else {
			trueButton.setOnClickListener(this.onClickListener);
		}

	}
}
