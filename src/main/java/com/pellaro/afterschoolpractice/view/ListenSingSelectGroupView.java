/*
 * Shows a listening question group made of an optional passage text, an optional sound player and
 * a scroll area holding the caller's view. Touch listeners are routed to an inner button. The
 * scroll area's size is set through the LinearLayout overload of setLayoutParams.
 */
package com.pellaro.afterschoolpractice.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.afterschoolpractice.R;
import com.pellaro.afterschoolpractice.utils.StringUtils;

/**
 * 听力题界面
 * 
 * 
 */
public class ListenSingSelectGroupView extends FrameLayout
{
	// 包题内容
	private TextView tv_baoti;
	// 播放器view
	public mySoundPlayerView mVidio;
	// 滚动条
	private ScrollView answerquyu;
	private Button btnTouch;

	/**
	 * get/set方法
	 * 
	 * @param timu
	 */
	public void setTextView(CharSequence timu) {
		// Unlike the other setters here, this one also hides the passage when it is given null or
		// empty text.
		if (timu != null && !StringUtils.isNullOrEmpty(timu.toString())) {
			tv_baoti.setText(timu);
			tv_baoti.setVisibility(VISIBLE);
		} else {
			tv_baoti.setVisibility(GONE);
		}
	}

	/**
	 * setView
	 * 
	 * @param view
	 */
	public void setView(View view) {
		// Cleared first, since a ScrollView accepts only one direct child.
		answerquyu.removeAllViews();
		answerquyu.addView(view);
	}

	/**
	 * setmVidio
	 * 
	 * @param url
	 */
	public void setmVidio(String url) {
		// This only reveals the player: the url is not handed on, and an empty one changes
		// nothing.
		if (!StringUtils.isNullOrEmpty(url)) {
			mVidio.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * getScrollView
	 * 
	 */
	public mySoundPlayerView getScrollView() {
		return mVidio;
	}

	/**
	 * constructors
	 * 
	 * @param mcontext
	 */
	public ListenSingSelectGroupView(Context mcontext) {
		super(mcontext);

		LayoutInflater li = LayoutInflater.from(mcontext);
		View sectionView = li.inflate(R.layout.khlx_activity_question_type_listen_group,
				null);
		tv_baoti = (TextView) sectionView.findViewById(R.id.tv_baoti);
		mVidio = (mySoundPlayerView) sectionView.findViewById(R.id.m_vidio);
		answerquyu = (ScrollView) sectionView.findViewById(R.id.sv_touch_pad);
		btnTouch = (Button) sectionView.findViewById(R.id.btn_touch);
		// The empty listener makes the button clickable so it receives touches.
		btnTouch.setOnClickListener(new Button.OnClickListener(){

			@Override
			public void onClick(View v) {
			}
			
		});

		addView(sectionView);
	}

	@Override
	public void setOnTouchListener(android.view.View.OnTouchListener ontouch) {
		btnTouch.setOnTouchListener(ontouch);
	}

	public void setLayoutParams(LinearLayout.LayoutParams lp) {
		answerquyu.setLayoutParams(lp);
	}

	public void pause() {
		if (mVidio.getVisibility() == View.VISIBLE) {
			mVidio.pause();
		}
	}
	
	/**
	 * Unlike pause, this reaches the player whatever its visibility.
	 */
	public void initMediaPlayer(boolean isReplay)
	{
		mVidio.initMediaPlayer(isReplay);
	}
}
