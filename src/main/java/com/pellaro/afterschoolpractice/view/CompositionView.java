/*
 * Shows a composition question made of HTML question text in a WebView, an optional sound player,
 * and a scroll area whose content the caller swaps in with setView. Link taps in the WebView open
 * the ImageShow activity instead of navigating. Touch listeners go to an inner button rather than
 * to this frame. pause and initMediaPlayer reach the player only after setmVidio has made it
 * visible.
 */
package com.pellaro.afterschoolpractice.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.example.afterschoolpractice.R;
import com.pellaro.afterschoolpractice.Activity.ImageShow;
import com.pellaro.afterschoolpractice.utils.StringUtils;
import com.pellaro.afterschoolpractice.utils.TestUtils;

/**
 * 作文类型View
 * 
 * 
 */
public class CompositionView extends FrameLayout 
{
	// 显示题目内容
	private WebView webView;
	// 播放器view
	public mySoundPlayerView mVidio;
	// 滚动条
	private ScrollView answerquyu;
	/**
	 * Kept for the WebView link handler and for the text rewrite in setWebView.
	 */
	private Context context;
	private Button btnTouch;

	/**
	 * get/set方法
	 * 
	 * @param timu
	 */
	public void setWebView(String timu) {
		// The text passes through both TestUtils steps before it is loaded as UTF-8 HTML with no
		// base URL.
		timu = TestUtils.deleteEmeb(timu);
		timu = TestUtils.replace(context, timu);
		webView.loadDataWithBaseURL(null, timu, "text/html", "UTF-8", null);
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
		// This only reveals the player: an empty url leaves its visibility unchanged, and the url
		// itself is not handed on.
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
	public CompositionView(Context mcontext) {
		super(mcontext);
		this.context = mcontext;

		LayoutInflater li = LayoutInflater.from(mcontext);
		View sectionView = li.inflate(
				R.layout.khlx_activity_question_type_composition, null);
		webView = (WebView) (sectionView.findViewById(R.id.web));
		webView.setBackgroundColor(Color.parseColor("#F0F0F0"));
		webView.getSettings().setSupportZoom(false);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link opens ImageShow with the url under the "url" extra, and returning
				// true stops the WebView from loading the link itself.
				Intent intent = new Intent(context, ImageShow.class);
				intent.putExtra("url", url);
				context.startActivity(intent);
				return true;
			}
		});

		mVidio = (mySoundPlayerView) sectionView.findViewById(R.id.m_vidio);
		answerquyu = (ScrollView) sectionView.findViewById(R.id.sv_touch_pad);
		btnTouch = (Button) sectionView.findViewById(R.id.btn_touch);
		// Setting even an empty click listener makes the button clickable, so it receives the
		// touches routed to it by setOnTouchListener.
		btnTouch.setOnClickListener(new Button.OnClickListener(){

			@Override
			public void onClick(View arg0) {
			}
			
		});

		addView(sectionView);
	}

	public void pause() {
		if (mVidio.getVisibility() == View.VISIBLE) {
			mVidio.pause();
		}
	}

	public void initMediaPlayer(boolean isReplay) {
		if (mVidio.getVisibility() == View.VISIBLE) {
			mVidio.initMediaPlayer(isReplay);
		}
	}
	
	@Override
	public void setOnTouchListener(android.view.View.OnTouchListener ontouch) {
		btnTouch.setOnTouchListener(ontouch);
	}
	
	/**
	 * This is an overload, not an override: only calls whose argument is typed
	 * LinearLayout.LayoutParams land here, and they size the scroll area rather than this frame.
	 */
	public void setLayoutParams(LinearLayout.LayoutParams lp)
	{
		answerquyu.setLayoutParams(lp);
	}
	
	
}
