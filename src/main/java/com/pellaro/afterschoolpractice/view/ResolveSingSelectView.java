/*
 * Builds the answer-review panel for a listening question. The constructor inflates a layout and
 * keeps references to its title, option list, result line, explanation text and audio player.
 * Callers fill the panel through the setters, and isRight composes an HTML result line from the
 * Questions and TopicSet data. setParse sends the explanation through showView, which rebuilds its
 * links as MyURLSpan spans, so tapping a link opens ImageShow with that URL. The audio player is
 * reached only through pause, initMediaPlayer and getScrollView.
 */
package com.pellaro.afterschoolpractice.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.afterschoolpractice.R;
import com.pellaro.afterschoolpractice.Activity.ImageShow;
import com.pellaro.afterschoolpractice.entity.Questions;
import com.pellaro.afterschoolpractice.entity.TopicSet;
import com.pellaro.afterschoolpractice.utils.StringUtils;
import com.pellaro.afterschoolpractice.utils.TestUtils;

/**
 * 类功能描述:听力技巧解析界面
 */
public class ResolveSingSelectView extends FrameLayout {
	private TextView timuContent;// 听力技巧的题目
	private NoScrollListView lvAnswerList;// 听力技巧的listview
	private RelativeLayout rel_unit;
	private TextView userAnswer;// 用户的答案
	private TextView parse;// 解析
	private mySoundPlayerView mVidio;// 音频问题
	/**
	 * Kept from the constructor so that MyURLSpan can start ImageShow from it.
	 */
	private Context context;

	public ResolveSingSelectView(Context context) {
		super(context);
		this.context = context;
		// The layout is inflated with a null root and then added, so the layout_ attributes on its
		// root are not applied against this frame.
		View parent = LayoutInflater.from(context).inflate(
				R.layout.khlx_activity_resolve_listen, null);
		rel_unit = (RelativeLayout) parent.findViewById(R.id.rel_unit);
		userAnswer = (TextView) parent.findViewById(R.id.user_answer);
		parse = (TextView) parent.findViewById(R.id.parse);
		mVidio = (mySoundPlayerView) parent.findViewById(R.id.m_vidio);
		timuContent = (TextView) parent.findViewById(R.id.tv_timu);
		lvAnswerList = (NoScrollListView) parent.findViewById(R.id.lv_answer);
		addView(parent);
	}

	/**
	 * 根据作答是否正确，显示得分、正确答案与用户的答案
	 * 
	 * @param question
	 * @param request
	 */
	public void isRight(Questions question, TopicSet request) {
		Resources myResources = getResources();
		int colorReq = myResources.getColor(R.color.text_color_green_status);
		int colorRes = myResources.getColor(R.color.text_color_red); // 红色
		int error_bg = myResources.getColor(R.color.error_bg); // 淡红色
		int right_bg = myResources.getColor(R.color.right_bg); // 淡绿色
		String str = "";
		if (question.getIsRight()) {
			userAnswer.setBackgroundColor(right_bg);
			str = "<font color='" + colorReq + "'>回答正确! </font>" + " 得分: "
					+ question.getScore();
		} else {
			userAnswer.setBackgroundColor(error_bg);
			// The user's answer from the TopicSet is only read here; below it is replaced by an
			// HTML tail that begins with a closing font tag.
			String myAnswer = request.getAnswer();
			// The tail opens with "</font>" because str leaves the green font around the correct
			// answer open. For right answer A and user answer B, the text ends "本题正确答案是: <font
			// green>A</font> , 你的答案是 <font red>B</font>".
			if (StringUtils.isNullOrEmpty(request.getAnswer()))
				myAnswer = "</font> , 您没有作答  ";
			else
				myAnswer = "</font> , 你的答案是  " + " <font color='" + colorRes
						+ "'>" + myAnswer + "</font>" + "   ";
			// The colour ints are joined into the font color attributes as decimal text.
			str = "<font color='" + colorRes + "'> 回答错误！</font>" + " 得分 : "
					+ question.getScore() + " 本题正确答案是: <font color='"
					+ colorReq + "'>" + request.getTestRightAnswer()
					+ myAnswer;

		}
		// Statistics text, when present, is added after a comma in both the right and the wrong
		// case.
		String tjText = question.getQuestionStatInfo();
		if (!StringUtils.isNullOrEmpty(tjText))
			str = str + "," + tjText;
		userAnswer.setText(Html.fromHtml(str));
	}

	/**
	 * 设置听力技巧的题目
	 * 
	 * @param timu
	 */
	public void setimuContent(String timu) {
		// A null or empty title leaves the TextView unchanged, including the visibility set in the
		// layout.
		if (!StringUtils.isNullOrEmpty(timu)) {
			timuContent.setVisibility(View.VISIBLE);
			timuContent.setText(Html.fromHtml(timu));
		}
	}

	/**
	 * 设置解析,我们对传过来的解析内容进行判断，如果当前值为null，我们就判断给控件附上默认值，"暂无解析"
	 * ；如果当前的内容不为空，我们就把内容传到控件当中去
	 * 
	 * @param parseText
	 */
	public void setParse(Context context, String parseText) {
		// Any exception while formatting falls back to the placeholder text, while null or empty
		// input changes nothing at all.
		try {
			if (!StringUtils.isNullOrEmpty(parseText)) {
				parse.setVisibility(View.VISIBLE);
				// The literal word "null", after trimming, counts as no explanation.
				if ("null".equals(parseText.trim())) {
					parse.setText("暂无解析");
				} else {
					// The text passes through StringUtils.ToDBC before showView parses it as HTML.
					showView(context, StringUtils.ToDBC(parseText), parse);
				}
			}
		} catch (Exception e) {
			parse.setText("暂无解析");
		}
	}

	/**
	 * 设置音频播放空间
	 * 
	 * @param mVidioURl
	 */
	public void setmVidioURl(String mVidioURl) {
		// This only hides the player, for a null or empty URL. A non-empty URL leaves visibility
		// as it is, and the URL is not stored.
		if (StringUtils.isNullOrEmpty(mVidioURl)) {
			mVidio.setVisibility(View.GONE);
		}
	}

	/**
	 * 暂停播放音频文件的方法
	 */
	public void pause() {
		mVidio.pause();
	}

	/**
	 * 设置听力技巧的listview适配器
	 */
	public void setAdapter(BaseAdapter mAdapter) {
		lvAnswerList.setAdapter(mAdapter);
	}

	/**
	 * 设置MediaPlayer
	 */
	public void initMediaPlayer() {
		mVidio.initMediaPlayer(false);
	}

	/**
	 * Despite the name, this returns the audio player view.
	 */
	public mySoundPlayerView getScrollView() {
		return mVidio;
	}

	/**
	 * 处理文字中的超链接并添加url解析
	 * 
	 * @param html
	 * @param tv
	 */

	private void showView(Context context, String html, TextView tv) {
		// This scratch TextView only turns the HTML into spanned text and is never added to the
		// layout.
		TextView textView = new TextView(context);
		if (html != null) {
			String newHtml = TestUtils.replaceFont(html);
			textView.setText(Html.fromHtml(newHtml));
			textView.setMovementMethod(LinkMovementMethod.getInstance());
			// Setting the movement method on the target lets taps on the MyURLSpan ranges reach
			// onClick.
			tv.setMovementMethod(LinkMovementMethod.getInstance());
			CharSequence text = textView.getText();
			// This check guards the cast. If the text is not Spannable, nothing is appended to tv.
			if (text instanceof Spannable) {
				int end = text.length();
				Spannable sp = (Spannable) textView.getText();
				URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
				SpannableStringBuilder style = new SpannableStringBuilder(text);
				// This removes every span copied from the parsed HTML, so only the link ranges
				// added below keep any styling. Bold or colour from the markup is dropped.
				style.clearSpans();
				for (URLSpan url : urls) {
					MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
					// Each new span covers exactly the start and end of the original URLSpan. The
					// exclusive flags keep text inserted at either edge outside the link.
					style.setSpan(myURLSpan, sp.getSpanStart(url),
							sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				// The text is appended, not replaced, so anything tv already shows stays in front
				// of the explanation.
				tv.append(style);
			}
		} else {
			tv.setText("");
		}
	}

	/**
	 * A clickable link drawn in a fixed colour that opens ImageShow with its URL under the "url"
	 * extra.
	 */
	private class MyURLSpan extends ClickableSpan {

		private String mUrl;

		MyURLSpan(String url) {
			mUrl = url;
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
			// This uses the constructor's context with no new-task flag, so that context must be
			// able to start an activity by itself.
			context.startActivity(intent);
		}
	}

}
