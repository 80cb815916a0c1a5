/*
 * Shows the review panel for a cloze or reading question. The panel holds an HTML passage in a
 * WebView, a list of matching items, a result line, an explanation and an optional audio player.
 * Link taps in the WebView and in the explanation both open ImageShow with the URL as the "url"
 * extra. The WebView does this through its WebViewClient, and the explanation through MyURLSpan
 * spans built in showView. setmVidio can make the player visible, and pause and initMediaPlayer
 * act on the player only while it is visible.
 */
package com.pellaro.afterschoolpractice.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.afterschoolpractice.R;
import com.pellaro.afterschoolpractice.Activity.ImageShow;
import com.pellaro.afterschoolpractice.entity.Questions;
import com.pellaro.afterschoolpractice.utils.StringUtils;
import com.pellaro.afterschoolpractice.utils.TestUtils;

/**
 * 类功能描述:完形填空或者是阅读理解的 填空内容以及解析 并添加url解析
 */
public class ResolveTestFillView extends FrameLayout {
	private WebView webView;// 解析
	/**
	 * This field is public, so callers can reach the player directly as well as through
	 * getScrollView.
	 */
	public mySoundPlayerView mVidio;// 音频问题
	private NoScrollListView lv_matching;// 阅读理解之planTv
	/**
	 * Never assigned in the shown code, so setOnTouchListener falls back to this view.
	 */
	private Button btnTouch;
	private TextView answer_the_text, parse;
	private Context context;

	public ResolveTestFillView(Context context) {
		super(context);
		this.context = context;
		// The layout is inflated with a null root before addView, so the layout_ attributes on its
		// root are not applied against this frame.
		View parent = LayoutInflater.from(context).inflate(
				R.layout.khlx_resolve_question_type_fill, null);
		webView = (WebView) parent.findViewById(R.id.web);
		lv_matching = (NoScrollListView) parent.findViewById(R.id.lv_matching);
		answer_the_text = (TextView) parent.findViewById(R.id.answer_the_text);
		parse = (TextView) parent.findViewById(R.id.parse);
		webView.setBackgroundColor(Color.parseColor("#F0F0F0"));
		webView.getSettings().setSupportZoom(false);
		// Every link navigation inside the WebView becomes an ImageShow launch instead of a page
		// load.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Intent intent = new Intent(context, ImageShow.class);
				intent.putExtra("url", url);
				context.startActivity(intent);
				// Returning true marks the navigation as handled, so the WebView keeps showing the
				// passage.
				return true;
			}
		});
		mVidio = (mySoundPlayerView) parent.findViewById(R.id.m_vidio);
		addView(parent);
	}

	public void setWebView(String goc) {
		// The content passes through TestUtils.replace with this view's context before it is
		// loaded.
		String go = TestUtils.replace(context, goc);
		// With a null base URL, relative links and image paths in the passage have nothing to
		// resolve against.
		webView.loadDataWithBaseURL(null, go, "text/html", "UTF-8", null);
	}

	/**
	 * 设置音频控件
	 * 
	 * @param mVidioURl
	 */
	public void setmVidio(String mVidioURl) {
		// This only ever shows the player. A null or empty URL leaves its visibility as it is, and
		// the URL is not stored.
		if (!StringUtils.isNullOrEmpty(mVidioURl)) {
			mVidio.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 得到自定义的音频播放体
	 * 
	 * @return
	 */
	public mySoundPlayerView getScrollView() {
		return mVidio;
	}

	/**
	 * 暂停播放音频文件的方法
	 */
	public void pause() {
		// The player is skipped while hidden or gone, so a passage without audio never reaches
		// pause.
		if (mVidio.getVisibility() == View.VISIBLE) {
			mVidio.pause();
		}
	}

	/**
	 * 设置MediaPlayer
	 */
	public void initMediaPlayer(boolean isReceiver) {
		// This uses the same visibility gate as pause, and isReceiver is passed to the player
		// unchanged.
		if (mVidio.getVisibility() == View.VISIBLE) {
			mVidio.initMediaPlayer(isReceiver);
		}
	}

	/**
	 * 设置监听事件
	 * 
	 * @param onTouchListener
	 */
	@Override
	public void setOnTouchListener(OnTouchListener onTouchListener) {
		if (btnTouch != null) {
			btnTouch.setOnTouchListener(onTouchListener);
		} else {
			super.setOnTouchListener(onTouchListener);
		}
	}

	/**
	 * 阅读理解的listview项目的监听时间
	 * 
	 * @param onItemClickListener
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		// Item clicks are set on the matching list only, not on the WebView.
		lv_matching.setOnItemClickListener(onItemClickListener);
	}

	/**
	 * 阅读理解的listview适配器
	 * 
	 * @param mAdapter
	 */
	public void setAdapter(BaseAdapter mAdapter) {
		lv_matching.setAdapter(mAdapter);
	}

	/**
	 * 根据作答是否正确，显示得分与本题的正确答案
	 */
	public void isRight(Questions question, String testRightAnswer) {
		Resources myResources = getResources();
		int colorReq = myResources.getColor(R.color.text_color_green_status);
		int colorRes = myResources.getColor(R.color.text_color_red); // 红色
		int error_bg = myResources.getColor(R.color.error_bg); // 淡红色
		int right_bg = myResources.getColor(R.color.right_bg); // 淡绿色
		String str = "";
		if (question.getIsRight()) {
			str = "<font color='" + colorReq + "'>回答正确!</font>"
					+ " 得分: " + question.getScore();
			answer_the_text.setBackgroundColor(right_bg);
		} else {
			// For a wrong answer, <br> puts the correct answer on its own line. With score 0 and
			// answer C, the text reads "回答错误！ 得分: 0 本题正确答案是:" with C in green below it.
			str = "<font color='" + colorRes + "'> 回答错误！</font>" + " 得分: "
					+ question.getScore() + " 本题正确答案是: <br><font color='"
					+ colorReq + "'>" + testRightAnswer + "</font> ";
			answer_the_text.setBackgroundColor(error_bg);
		}
		String tjText = question.getQuestionStatInfo();
		if (!StringUtils.isNullOrEmpty(tjText)) {
			// The statistics text is added after ", " in both branches.
			str = str + ", " + question.getQuestionStatInfo();
		}
		answer_the_text.setText(Html.fromHtml(str));
	}

	/**
	 * 设置解析,我们对传过来的解析内容进行判断，如果当前值为null，我们就判断给控件附上默认值，"暂无解析"
	 * ；如果当前的内容不为空，我们就把内容传到控件当中去
	 * 
	 * @param parseText
	 */
	public void setparseText(Context context, String parseText) {
		// An exception while formatting falls back to the placeholder, while null or empty input
		// leaves the explanation view untouched.
		try {
			if (!StringUtils.isNullOrEmpty(parseText)) {
				parse.setVisibility(View.VISIBLE);
				// The literal word "null", after trimming, is shown as the placeholder instead of
				// being parsed.
				if ("null".equals(parseText.trim())) {
					parse.setText("暂无解析");
				} else {
					showView(context, StringUtils.ToDBC(parseText), parse);
				}
			}
		} catch (Exception e) {
			parse.setText("暂无解析");
		}
	}

	/**
	 * 处理文字中的超链接并添加url解析
	 * 
	 * @param html
	 * @param tv
	 */
	private void showView(Context context, String html, TextView tv) {
		// A throwaway TextView is used only to parse the HTML into spans.
		TextView textView = new TextView(context);
		if (html != null) {
			String goc = TestUtils.replaceFont(html);
			textView.setText(Html.fromHtml(goc));
			textView.setMovementMethod(LinkMovementMethod.getInstance());
			// Without this movement method on the target, taps on the rebuilt link spans would not
			// reach MyURLSpan.onClick.
			tv.setMovementMethod(LinkMovementMethod.getInstance());
			CharSequence text = textView.getText();
			// If the parsed text is not Spannable, the cast is skipped and tv receives nothing.
			if (text instanceof Spannable) {
				int end = text.length();
				Spannable sp = (Spannable) textView.getText();
				URLSpan urlSpan[] = sp.getSpans(0, end, URLSpan.class);
				SpannableStringBuilder style = new SpannableStringBuilder(text);
				// clearSpans drops all formatting from the HTML, so only the MyURLSpan ranges
				// added next carry any styling.
				style.clearSpans();
				for (URLSpan url : urlSpan) {
					MyURLSpan myUrlSpan = new MyURLSpan(url.getURL());
					// Each link keeps the exact start and end of its URLSpan.
					// SPAN_EXCLUSIVE_EXCLUSIVE leaves text inserted at the edges outside the link.
					style.setSpan(myUrlSpan, sp.getSpanStart(url),
							sp.getSpanEnd(url),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				// The result is appended after any text tv already holds.
				tv.append(style);
			}
		} else {
			tv.setText("");
		}
	}

	/**
	 * A link span in a fixed colour that launches ImageShow with the stored URL.
	 */
	private class MyURLSpan extends ClickableSpan {

		private String mUrl;

		MyURLSpan(String url) {
			this.mUrl = url;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(0xFF165DAD);
			ds.setUnderlineText(false); // 去掉下换线
		}

		@Override
		public void onClick(View widget) {
			// 跳转到显示图片页面
			Intent intent = new Intent(context, ImageShow.class);
			intent.putExtra("url", mUrl);
			// There is no new-task flag, so the constructor's context has to be one that can start
			// an activity directly.
			context.startActivity(intent);
		}

	}
}
