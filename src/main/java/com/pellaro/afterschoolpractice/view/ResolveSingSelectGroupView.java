/*
 * Frame for a listening question group: a shared question-stem text, an audio player view, and a
 * scroll area that holds one answer view at a time. setOnTouchListener and the LinearLayout
 * version of setLayoutParams are redirected from this view to inner views: the touch button and
 * the scroll area. pause and initMediaPlayer pass straight through to the player view.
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
 * 回答
 * 
 */
public class ResolveSingSelectGroupView extends FrameLayout
{
	private SoundPlayerView mVidio;// 音频播放器
	private TextView tv_baoti;// 包题
	private ScrollView answerquyu;// 答案放置区域
	private Button btnTouch;

	public ResolveSingSelectGroupView(Context context)
	{
		super(context);
		View inflate=LayoutInflater.from(context).inflate(R.layout.khlx_activity_question_type_listen_group, null);
		tv_baoti = (TextView) inflate.findViewById(R.id.tv_baoti);
		mVidio = (SoundPlayerView) inflate.findViewById(R.id.m_vidio);
		answerquyu = (ScrollView) inflate.findViewById(R.id.sv_touch_pad);
		btnTouch = (Button) inflate.findViewById(R.id.btn_touch);

		btnTouch.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

			}
		});
		addView(inflate);
	}

	public void setView(View view)
	{
		// A ScrollView may hold only one direct child, so the old view is removed before the new
		// one is added.
		answerquyu.removeAllViews();
		answerquyu.addView(view);
	}

	/**
	 * 设置包题
	 * 
	 * @param text
	 */
	public void setTextView(String text)
	{
		tv_baoti.setText(text);
	}

	/**
	 * 无播放资源时隐藏播放器
	 * 
	 * @param url
	 */
	public void setmVidio(String url)
	{
		// Only hides the player; a non-empty url does not make a hidden player visible again.
		if (StringUtils.isNullOrEmpty(url))
		{
			mVidio.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns the audio player view.
	 */
	public SoundPlayerView getScrollView()
	{
		return mVidio;
	}

	@Override
	public void setOnTouchListener(OnTouchListener ontouch)
	{
		// The listener is attached to the inner button, not to this view.
		btnTouch.setOnTouchListener(ontouch);
	}

	public void setLayoutParams(LinearLayout.LayoutParams lp)
	{
		// Applies only to the scroll area; calls with other LayoutParams types still resize this
		// view itself through the inherited method.
		answerquyu.setLayoutParams(lp);
	}

	/**
	 * 暂停
	 */
	public void pause()
	{
		mVidio.pause();
	}

	/** 初始化播放器 */
	public void initMediaPlayer()
	{
		mVidio.initMediaPlayer(true);
	}
}
