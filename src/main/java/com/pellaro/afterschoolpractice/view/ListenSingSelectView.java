/*
 * Shows a single-choice listening question with an optional sound player, the question text
 * rendered from HTML, and an answer list whose rows and tap handling come from the caller.
 */
package com.pellaro.afterschoolpractice.view;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.afterschoolpractice.R;
import com.pellaro.afterschoolpractice.utils.StringUtils;

/**
 * 听力，只有单选题才有
 * 
 * 
 */
public class ListenSingSelectView extends FrameLayout 
{
	// 播放器View
	private mySoundPlayerView mVidio;
	// 题目
	private TextView timuContent;
	//选择题答案
	private NoScrollListView lvAnswerList;
	
	/**
	 * get/set方法
	 * 
	 * @param timu
	 */
	public void setimuContent(String timu) {
		// Empty text leaves the question view unchanged.
		if (!StringUtils.isNullOrEmpty(timu)) {
			timuContent.setVisibility(View.VISIBLE);
			timuContent.setText(Html.fromHtml(timu));
		}
	}
	
	/**
	 * getScrollView
	 * 
	 */
	public mySoundPlayerView getScrollView()
	{
		return mVidio;
	}

	/**
	 * setmVidio
	 * 
	 * @param url
	 */
	public void setmVidio(String url) {
		// An empty url leaves the player's visibility unchanged, and the url is not handed to the
		// player.
		if (!StringUtils.isNullOrEmpty(url)) {
			mVidio.setVisibility(View.VISIBLE);
		}
	}
	
	public void pause()
	{
		// A player that was never made visible is not touched.
		if(mVidio.getVisibility()==View.VISIBLE)
		{
			 mVidio.pause();
		}
	}

	/**
	 * constructors
	 * 
	 * @param mcontext
	 */
	public ListenSingSelectView(Context mcontext) {
		super(mcontext);

		LayoutInflater li = LayoutInflater.from(mcontext);
		View sectionView = li.inflate(R.layout.khlx_activity_question_type_listen_singleselect, null);
		mVidio = (mySoundPlayerView) sectionView.findViewById(R.id.m_vidio);
		timuContent=(TextView)sectionView.findViewById(R.id.tv_timu);
		lvAnswerList=(NoScrollListView)sectionView.findViewById(R.id.lv_answer);
		
		addView(sectionView);
	}
	
	/**
	 * Taps and rows pass straight through to the inner list.
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {

		lvAnswerList.setOnItemClickListener(listener);
	}

	public void setAdapter(BaseAdapter bAdapter) {
		lvAnswerList.setAdapter(bAdapter);
	}
	
	public void initMediaPlayer()
	{
		// This always passes false, whereas the group and composition views let the caller choose
		// this flag.
		mVidio.initMediaPlayer(false);
	}
	
}
